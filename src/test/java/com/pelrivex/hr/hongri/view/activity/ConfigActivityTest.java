/*
 * Walks the settings menu without signing in. It checks the profile entry, the three article
 * entries, the alert entry started with type 1, the update check's toast and the dial intent. Each
 * article intent is replayed into a real WebViewActivity, and the H5 prefix is removed from the
 * loaded URL, which leaves just the article type.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigActivityTest extends AppTest {

    @Test
    public void menuOpensProfileArticlesAndDialer() throws Exception {
        Activity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        activity.findViewById(R.id.tv_info).performClick();
        assertEquals(PersonalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        List<String> articles = new ArrayList<>();
        // The ids are visited in a fixed order, so the expected list below must keep law, service
        // terms, about.
        for (int id : new int[]{R.id.tv_law, R.id.tv_server, R.id.tv_about}) {
            activity.findViewById(id).performClick();
            Intent article = shadowOf(activity).getNextStartedActivity();
            // Builds the started WebViewActivity from the captured intent, because only the built
            // page reveals the URL it loads.
            WebView page = Robolectric.buildActivity(WebViewActivity.class, article).setup().get().findViewById(R.id.wv_content);
            articles.add(shadowOf(page).getLastLoadedUrl().replace(IP.h5_xi_tong, ""));
        }
        assertEquals(Arrays.asList("SYSTEMDESCTYPE_LAWDESC", "SYSTEMDESCTYPE_SERVICETERMS", "SYSTEMDESCTYPE_ABOUTUS"), articles);
        activity.findViewById(R.id.tv_yujing).performClick();
        // getInt returns 0 when the key is missing, so 1 proves the alert entry set the type.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getExtras().getInt("type"));

        activity.findViewById(R.id.tv_refresh).performClick();
        assertEquals("已是最新版本", toast());
        activity.findViewById(R.id.ln_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // Action and data are joined into one string so a single assertion covers both.
        assertEquals(Intent.ACTION_DIAL + " tel:555-0100-000", dial.getAction() + " " + dial.getDataString());
    }
}
