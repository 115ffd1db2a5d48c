/*
 * Checks the withdrawal history screen's date-range search, driving Robolectric from a signed-in
 * state. The tests set each end of the range through the real DatePickerDialog, tap the search
 * text, then read the rows straight from the ListView's adapter. They cover a successful search, a
 * pull refresh and a refused search that must keep the ListView's count in step with its adapter,
 * and a search tapped before both dates are set.
 */
package com.pelrivex.hr.hongri.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivex.hr.hongri.AppTest;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.data.IP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TixianHistoryActivityTest extends AppTest {

    /**
     * Taps the date field so that its DatePickerDialog opens, takes the newest dialog shown, sets
     * the date and confirms it with the positive button. The month is zero-based, as
     * DatePickerDialog expects, so passing 10 selects November.
     */
    private static void pick(Activity activity, int id, int year, int month, int day) throws Exception {
        click(activity.findViewById(id));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String money(ListView list, int position) {
        // Builds a new row view from the adapter with no view to reuse, so the text comes from the
        // adapter's data at that position and not from whatever rows are on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_money)).getText().toString();
    }

    @Test
    public void searchListsTheWithdrawalsOfTheRangeBothDaysIncluded() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(TixianHistoryActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_tixianrecd);
        // Before any search, the screen lists five withdrawals.
        assertEquals(5, list.getAdapter().getCount());
        pick(activity, R.id.tv_startTime, 2026, 10, 1);
        pick(activity, R.id.tv_endTime, 2026, 10, 15);
        // Worked example: pick(…, 2026, 10, 1) sets November 1, and the field shows it as
        // "2026-11-1", with a month one higher than the number passed and no zero padding.
        assertEquals("2026-11-1", ((TextView) activity.findViewById(R.id.tv_startTime)).getText().toString());
        click(activity.findViewById(R.id.tv_serch));
        // Searching from November 1 to 15 keeps two of the five rows, in this order: 400.00 first,
        // then 300.00.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("400.00元", money(list, 0));
        assertEquals("300.00元", money(list, 1));
    }

    @Test
    public void aRefreshOrARefusedSearchTellsTheListItEmptied() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(TixianHistoryActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.lv_tixianrecd);
        startPull(activity.findViewById(R.id.pull_refresh), 300);
        // ListView.getCount() changes only when the adapter notifies its observers, so this
        // equality fails if the refresh cleared the adapter's data without telling the list.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        settle();
        assertEquals(5, list.getCount());
        // A retCode of 0 makes the search that follows a refused one, and the check after it again
        // needs the adapter to have notified the list of its change.
        StubServer.answer(IP.ti_xian_record_byTime, 200, "{\"retCode\":0,\"retMsg\":\"查询失败\"}");
        pick(activity, R.id.tv_startTime, 2026, 10, 1);
        pick(activity, R.id.tv_endTime, 2026, 10, 15);
        click(activity.findViewById(R.id.tv_serch));
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void searchNeedsBothDates() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(TixianHistoryActivity.class).setup().get();
        settle();
        click(activity.findViewById(R.id.tv_serch));
        // A search tapped with no start date only shows a toast, and one tapped with a start date
        // but no end date shows a different toast.
        assertEquals("请选择开始时间", toast());
        pick(activity, R.id.tv_startTime, 2026, 10, 1);
        click(activity.findViewById(R.id.tv_serch));
        assertEquals("请选择结束时间", toast());
        // Neither refused search changed the list: the five rows loaded at first are still there.
        assertEquals(5, ((ListView) activity.findViewById(R.id.lv_tixianrecd)).getAdapter().getCount());
    }
}
