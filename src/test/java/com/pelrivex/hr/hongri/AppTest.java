package com.pelrivex.hr.hongri;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelrivex.hr.hongri.server.StubServer;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the stand-in server runs with its seed state, and settle() waits for
 * every request to be answered and its callback run on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        // Started, then reset, so every test begins from the seed state whatever earlier tests
        // wrote.
        StubServer.reset();
    }

    /**
     * Ends after two quiet passes in a row, since a callback run by one pass may start another
     * request. It gives up after 10 seconds without failing.
     */
    protected static void settle() throws InterruptedException {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                quiet++;
            } else {
                quiet = 0;
                // Gives the background calls time to finish before the looper runs again.
                Thread.sleep(10);
            }
        }
    }

    /**
     * Sets the text directly, with no key events.
     */
    protected static void type(View view, String text) {
        ((TextView) view).setText(text);
    }

    protected static void click(View view) throws InterruptedException {
        view.performClick();
        // Requests started by the tap are answered and their callbacks run before this returns.
        settle();
    }

    /** Drags a finger over the view by dy pixels (down: positive), as a pull to refresh or load more. */
    protected static void pull(View view, float dy) throws InterruptedException {
        startPull(view, dy);
        settle();
    }

    /** The same drag, leaving its request unanswered until the next settle(). */
    protected static void startPull(View view, float dy) {
        long time = SystemClock.uptimeMillis();
        // Starts at mid-height, 10 pixels from the left edge.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int step = 1; step <= 4; step++) {
            // Four moves, a quarter of dy each, 20 ms apart. With dy 200 they reach y + 50, 100,
            // 150 and 200.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, 10, y + dy * step / 4, 0));
        }
        // Lifts at y + dy, 100 ms after the press.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    protected static String toast() {
        // The latest toast of the whole test, which may come from an earlier step.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs the seed user in, as LoginActivity does: the token the server gave is kept as "token". */
    protected static void signIn() throws Exception {
        signIn("100001", "123456");
    }

    private static void signIn(String account, String password) throws Exception {
        JSONObject answer = post(IP.login, new JSONObject().put("account", account).put("password", password));
        // Kept under "token", so post() and the app's own requests send it.
        GlobalConfig.put(MyApplication.getInstance(), "token", answer.getJSONObject("data").getString("loginToken"));
    }

    /** Registers a new account referred by the seed user, as RegActivity does, and logs it in. */
    protected static void signInNewUser() throws Exception {
        JSONObject answer = post(IP.regist, new JSONObject().put("invitationAccount", "100001")
                .put("email", "lisi@example.com").put("mobile", "13900139000").put("password", "abc123"));
        // Logs in with the account number the server gave the new user.
        signIn(answer.getJSONObject("data").getString("number"), "abc123");
    }

    /** Posts JSON straight to the server, with the stored token when there is one, as the app does. */
    public static JSONObject post(String url, JSONObject body) throws Exception {
        Request.Builder request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
        // Without a stored token no header is sent, and the server refuses calls that need a
        // login.
        if (GlobalConfig.isHaveToken()) {
            request.header("loginToken", GlobalConfig.getToken());
        }
        // Runs on the test thread, so the answer is in before this returns. The response is closed
        // after its body is read.
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
