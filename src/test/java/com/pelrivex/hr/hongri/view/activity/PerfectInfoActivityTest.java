/*
 * Tests the real-name verification form for a fresh account, user 2. filled() drives every input
 * as a user would. It sets the name, picks the card type from an action sheet and types the card
 * number. It then takes the area through the EditAddressActivity picker, returned as an activity
 * result, and adds the street. Last come front and back photos through
 * PersonalActivityTest.photo() and an emergency contact. A full submission puts the account under
 * review, which the profile screen then shows. The second test checks that a removed photo blocks
 * submission and that a "type" extra of 1 routes to MainActivity afterwards.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.ServerRows;
import com.pelrivex.hr.hongri.utils.myaddress.EditAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class PerfectInfoActivityTest extends AppTest {

    /**
     * Clicks the first row of a picker list, using a row view built from the adapter; settle()
     * lets the next level's data load before the following pick.
     */
    private static void pick(Activity picker, int list) throws Exception {
        ListView view = picker.findViewById(list);
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        settle();
    }

    /** Everything filled in as the user does it: the area from the picker, both photos uploaded. */
    private static Activity filled(Intent intent) throws Exception {
        signInNewUser();
        Activity activity = Robolectric.buildActivity(PerfectInfoActivity.class, intent).setup().get();
        type(activity.findViewById(R.id.et_name), "张三");
        activity.findViewById(R.id.et_name).requestFocus();
        activity.findViewById(R.id.ll_card_type).performClick();
        // Item 0 of the card-type sheet is the kind stored as CARDTYPE_ID in the assertion below.
        PersonalActivityTest.choose(0);
        type(activity.findViewById(R.id.et_card_num), "11010519491231002X");

        activity.findViewById(R.id.ll_address).performClick();
        // The area row starts the picker for a result. Its intent launches the picker, and the
        // picker's result code and intent are handed back to the form as the answer to that same
        // request.
        ShadowActivity.IntentForResult area = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(EditAddressActivity.class, area.intent).setup().get();
        settle();
        pick(picker, R.id.lv_province);
        pick(picker, R.id.lv_city);
        pick(picker, R.id.lv_area);
        picker.findViewById(R.id.btn_submit).performClick();
        shadowOf(activity).receiveResult(area.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        type(activity.findViewById(R.id.et_address_detail), "建国路1号");

        activity.findViewById(R.id.rl_zheng).performClick();
        // The front photo comes from the album (item 1) and the back from the camera (item 0); the
        // uploads are stored as 2-1 and 2-2.
        PersonalActivityTest.photo(activity, 1);
        activity.findViewById(R.id.rl_fan).performClick();
        PersonalActivityTest.photo(activity, 0);
        type(activity.findViewById(R.id.et_pressingMan), "李四");
        type(activity.findViewById(R.id.et_pressingPhone), "13900139000");
        return activity;
    }

    @Test
    public void realNameDataIsSentForReview() throws Exception {
        Activity activity = filled(new Intent());
        Activity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        settle();
        // Before submission the profile shows the unverified status, and its verification row
        // opens this form.
        assertEquals("未认证", PersonalActivityTest.text(personal, R.id.tv_renzheng));
        personal.findViewById(R.id.ll_renzheng).performClick();
        assertEquals(PerfectInfoActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.tv_complete));
        assertTrue(activity.isFinishing());
        personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        settle();
        assertEquals("审核中", PersonalActivityTest.text(personal, R.id.tv_renzheng));
        JsonObject user = ServerRows.row("users", "userId", "2");
        // Submission sets auditStatus to the passing code and stores the card data under realName.
        // The address is province-city-area joined with hyphens, followed by the street.
        assertEquals("USERAUDITSTATUSCODE_PASSING", user.get("auditStatus").getAsString());
        JsonObject realName = user.getAsJsonObject("realName");
        assertEquals("张三 CARDTYPE_ID 11010519491231002X 北京市-北京市-东城区建国路1号 /upload/img/2-1.png /upload/img/2-2.png 李四",
                realName.get("userName").getAsString() + " " + realName.get("cardType").getAsString() + " "
                        + realName.get("cardNo").getAsString() + " " + realName.get("address").getAsString() + " "
                        + realName.get("cardImg1").getAsString() + " " + realName.get("cardImg2").getAsString() + " "
                        + realName.get("pressingMan").getAsString());
    }

    @Test
    public void aRemovedPhotoMustBeTakenAgainAndAfterLoginTheTabFollows() throws Exception {
        Activity activity = filled(new Intent().putExtra("type", 1));
        // Closing the front photo clears it, so submission is refused before the server is asked
        // and the users row gets no auditStatus.
        activity.findViewById(R.id.iv_zheng_close).performClick();
        click(activity.findViewById(R.id.tv_complete));
        assertEquals("请选择正面证件", toast());
        assertFalse(ServerRows.row("users", "userId", "2").has("auditStatus"));

        // Taking the front photo again is enough; the other fields kept their values.
        activity.findViewById(R.id.rl_zheng).performClick();
        PersonalActivityTest.photo(activity, 1);
        click(activity.findViewById(R.id.tv_complete));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // With the "type" extra present, success opens MainActivity with an "index" extra of -4
        // instead of only finishing.
        assertEquals(-4, main.getIntExtra("index", 0));
        assertTrue(activity.isFinishing());
    }
}
