/*
 * Tests the profile screen and holds helpers that the other screen tests reuse. open() signs in
 * and builds a screen, text() reads a label and choose() taps an action-sheet item. photo() plays
 * the full source, crop and upload round trip. The tests cover masked display, each entry row
 * opening its editor, gender and WeChat id edits that must not overwrite each other, a failed
 * verification lookup that must still close its loading dialog, and avatar capture.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.MyApplication;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.ServerRows;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalActivityTest extends AppTest {

    /**
     * Signs in as user 1 before building, and settle() lets the screen's startup requests answer
     * before the caller asserts.
     */
    static Activity open(Class<? extends Activity> screen) throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks an item of the action sheet that is showing. */
    static void choose(int item) {
        // Acts on the latest AlertDialog, so the sheet must be the most recently shown dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** The crop PhotoUtil asked for, after the camera (item 0) or the album (item 1) answered. */
    static ShadowActivity.IntentForResult photo(Activity activity, int sheetItem) throws Exception {
        // Storage must read as mounted before the item is chosen, or the helper cannot go on to
        // the source and crop requests.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        choose(sheetItem);
        ShadowActivity.IntentForResult source = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the camera or album request with a fixed media content URI; the screen then
        // starts a crop request for that image.
        shadowOf(activity).receiveResult(source.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The crop request names an output file. An 86 by 54 PNG is written there before the
        // result is delivered, so the upload has an image to read.
        try (FileOutputStream out = new FileOutputStream("/sdcard/hr/photo/photo.png")) {
            Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result carries no data intent, so the screen must take the image from the
        // output file.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        settle();
        // The crop request is returned so that callers can check its input URI and output file.
        return crop;
    }

    @Test
    public void profileIsShownMaskedAndItsEntriesOpen() throws Exception {
        // The service number is stored before the screen is built so that setup can show it.
        GlobalConfig.put(MyApplication.getInstance(), "call", "400-800-1234");
        Activity activity = open(PersonalActivity.class);
        // Phone and email are shown masked, WeChat as unbound and verification as verified.
        assertEquals(Arrays.asList("100001", "1", "男", "138****8000", "zh****@example.com", "未绑定", "已认证", "400-800-1234"),
                Arrays.asList(text(activity, R.id.tv_account), text(activity, R.id.tv_user_id), text(activity, R.id.tv_sex),
                        text(activity, R.id.tv_phone), text(activity, R.id.tv_email), text(activity, R.id.tv_weixin),
                        text(activity, R.id.tv_renzheng), text(activity, R.id.tv_call)));
        // The screen stores the full, unmasked phone under "phone", where ModifyPwdActivity reads
        // it.
        assertEquals("13800138000", GlobalConfig.getString(activity, "phone", ""));

        List<String> opened = new ArrayList<>();
        for (int id : new int[]{R.id.ln_loginpwd, R.id.ln_phone, R.id.ln_email, R.id.ln_jiaoyipwd, R.id.ln_address}) {
            activity.findViewById(id).performClick();
            // The regex removes everything up to the last dot, leaving the simple class name.
            opened.add(shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        assertEquals(Arrays.asList("ModifyPwdActivity", "ModifyPhoneActivity", "ModifyEmailActivity", "JiaoYiPwdActivity",
                "ShouHuoAddressActivity"), opened);
        activity.findViewById(R.id.ll_renzheng).performClick();  // verified: nothing more to fill in
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void genderAndWechatIdAreSavedEachByItsOwnEdit() throws Exception {
        Activity activity = open(PersonalActivity.class);
        activity.findViewById(R.id.ln_sex).performClick();
        // The negative button closes the gender sheet without changing anything, so the label
        // stays the same and no toast appears.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("男", text(activity, R.id.tv_sex));
        assertNull(toast());

        // the WeChat id's answer arrives after the gender was picked
        activity.findViewById(R.id.ln_weixin).performClick();
        // The WeChat editor is a PopupWindow, found through the application shadow rather than the
        // activity.
        android.view.View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        type(pop.findViewById(R.id.et_content), "zhangsan_wx");
        pop.findViewById(R.id.tv_cofirm).performClick();
        activity.findViewById(R.id.ln_sex).performClick();
        choose(1);
        // settle() delivers both saves; afterwards each field must hold its own edit, on screen
        // and in the users row.
        settle();
        assertEquals("女 zhangsan_wx", text(activity, R.id.tv_sex) + " " + text(activity, R.id.tv_weixin));
        assertEquals("USERGENDER_FEMALE", ServerRows.row("users", "userId", "1").get("gender").getAsString());
        assertEquals("zhangsan_wx", ServerRows.row("users", "userId", "1").get("wechatId").getAsString());
    }

    @Test
    public void aRefusedVerificationLookupStillClosesTheLoadingDialog() throws Exception {
        signIn();
        // A retCode of 0 with a message makes the lookup fail; the screen must toast that message
        // and still dismiss its dialog.
        StubServer.answer(IP.renZheng, 200, "{\"retCode\":0,\"retMsg\":\"查询失败\"}");
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        settle();
        assertEquals("查询失败", toast());
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void avatarFromCameraOrAlbumIsCroppedAndUploaded() throws Exception {
        Activity activity = open(PersonalActivity.class);
        activity.findViewById(R.id.ln_image).performClick();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        choose(0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Item 0 starts the image-capture intent with EXTRA_OUTPUT pointing at the temporary photo
        // file.
        assertEquals("file:///sdcard/hr/photo/tmp.png", camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());

        activity.findViewById(R.id.ln_image).performClick();
        // The album path ends with a crop whose input is the picked URI and whose output is the
        // photo file; the upload then sets imageUrl to 1-1.
        ShadowActivity.IntentForResult crop = photo(activity, 1);
        assertEquals("content://media/external/images/media/7", crop.intent.getDataString());
        assertEquals("file:///sdcard/hr/photo/photo.png", crop.intent.getParcelableExtra("output").toString());
        assertEquals("/upload/img/1-1.png", ServerRows.row("users", "userId", "1").get("imageUrl").getAsString());
    }
}
