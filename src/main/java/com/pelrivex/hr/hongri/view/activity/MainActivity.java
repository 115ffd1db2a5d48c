/*
 * Hosts the four-tab home screen. A bottom radio group picks which of four fragments is visible in
 * one container, and a version check runs once on creation. onCreate injects views with xUtils,
 * then runs initData before getData and checkUpdata, because both of those reach code that uses
 * the activity field. Tab changes come from RadioGroup checks, made by the user, by getData's
 * default or by jumpToFragment from an "index" extra. Each check reaches onCheckedChanged, which
 * begins one fragment transaction, lets a showFragmentNN method fill it and commits it. The chosen
 * tab's negative code is also saved under "preindex" in GlobalConfig.
 */
package com.pelrivex.hr.hongri.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.pelrivex.hr.hongri.MyApplication;
import com.pelrivex.hr.hongri.R;
import com.pelrivex.hr.hongri.utils.ExitUtil;
import com.pelrivex.hr.hongri.utils.GlobalConfig;
import com.pelrivex.hr.hongri.utils.LogUtil;
import com.pelrivex.hr.hongri.utils.SystemBarTintManager;
import com.pelrivex.hr.hongri.utils.data.IP;
import com.pelrivex.hr.hongri.utils.refresh.UiUtils;
import com.pelrivex.hr.hongri.view.fragment.Fragment01;
import com.pelrivex.hr.hongri.view.fragment.Fragment02;
import com.pelrivex.hr.hongri.view.fragment.Fragment03;
import com.pelrivex.hr.hongri.view.fragment.Fragment04;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends FragmentActivity {
    @ViewInject(R.id.container)
    private FrameLayout mcontainer;
    /**
     * Code of the last selected tab, -1 to -4 for the first to fourth button. jumpToFragment
     * accepts the same codes, and they are stored under "preindex".
     */
    public int preIndex;
    @ViewInject(R.id.rg_main)
    private RadioGroup mainRg;
    /**
     * Each fragment is created and added at most once, on its first selection, and is then only
     * shown or hidden, so it keeps its state across tab switches. null means that tab has not been
     * selected yet.
     */
    private Fragment01 fragment01;
    private Fragment02 fragment02;
    private Fragment03 fragment03;
    private Fragment04 fragment04;
    /**
     * The transaction the showFragmentNN methods write into. onCheckedChanged begins a fresh one
     * before calling them and commits it afterwards, so those methods only work inside that
     * sequence.
     */
    private FragmentTransaction transaction;
    private Intent intent;
    /**
     * Tab code read from the launching intent's "index" extra; 0 when the extra is absent.
     */
    private int changeIndex;
    private ExitUtil exitUtil;
    private Activity activity;
    protected SystemBarTintManager tintManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar and tinted background are only applied from KitKat on, the
        // level that introduced FLAG_TRANSLUCENT_STATUS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main);
        }
        // activity is only assigned in initData, two lines later, so this screen registers itself.
        MyApplication.getInstance().addActivityList(this);
        // Views must be injected before initData and getData, which use mainRg. This call also
        // binds the @Event handler on rg_main, so the check made in getData reaches
        // onCheckedChanged.
        x.view().inject(this);
        initData();
        getData();
        //版本更新
        checkUpdata();
    }

    /**
     * 检测版本更新
     */
    private void checkUpdata() {
        // Posts a request with no parameters. The callback shows the update dialog only when
        // retCode is 1 and the server version is higher than the installed one.
        String url = IP.baseUrl + "/interfaces/app/version/getandroidversion";
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.e("checkUpdata", "onResponse: " + e.toString());
            }

            @Override
            public void onResponse(String response) {
                Log.e("checkUpdata", "onResponse: " + response);
                try {
                    JSONObject jo = new JSONObject(response);
                    int retCode = jo.optInt("retCode");
                    // The server version string is scaled by 100 and rounded to an int, so
                    // "1.25" becomes 125; any non-numeric value throws and the whole check is
                    // dropped by the catch below.
                    int newVersionName = (int) Math.round(Double.parseDouble(jo.optString("data")) * 100);
                    if (retCode == 1) {
                        // The installed versionName gets the same scaling, so versions compare as
                        // decimals. For example, server "1.3" gives 130 and installed "1.25" gives
                        // 125, so the dialog appears. A name such as "1.2.3" fails to parse, and
                        // the check is skipped without notice.
                        int nowVersionName = (int) Math.round(Double.parseDouble(MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0).versionName) * 100);
                        Log.e("checkUpdata", "onResponse: newVersionName" + newVersionName);
                        Log.e("checkUpdata", "onResponse: nowVersionName" + nowVersionName);

                        // An equal version, or an installed version that is higher, shows nothing.
                        if (newVersionName > nowVersionName) {
                            showUpdataDialog();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();

                }
            }
        });
    }

    /**
     * 显示更新对话框
     */
    private void showUpdataDialog() {
        // Uses the activity field, which initData set before checkUpdata started the request.
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setTitle("发现新版本,是否更新?");
        adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Confirming dismisses the dialog and opens the app's download page through a
                // browsable VIEW intent. Cancelling only dismisses it.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.pelrivex.hr.hongri");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        adb.show();
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Must run before getData and checkUpdata. onCheckedChanged and the update dialog use
     * activity, and both back-key handlers use exitUtil.
     */
    private void initData() {
        activity=this;
        exitUtil = new ExitUtil(activity);
        transaction = getSupportFragmentManager().beginTransaction();
    }

    private void getData() {
        // Checking the first button fires onCheckedChanged, which adds and shows Fragment01 as the
        // default. An "index" extra of -2 to -4 then switches away from it.
        mainRg.check(R.id.rb_01);
        intent = getIntent();
        if (intent != null) {
            changeIndex = intent.getIntExtra("index", 0);
            LogUtil.d("preindex：changeIndex：%s", changeIndex);
            // 0 is also the value when the extra is missing, so only a nonzero code causes a jump.
            // Codes other than -1 to -4 match no case in jumpToFragment and leave the first tab
            // showing.
            if (changeIndex != 0) {
                jumpToFragment(changeIndex);
            }
        }
    }

    @Event(value = R.id.rg_main, type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        // A new transaction is begun for every change, because a committed transaction cannot be
        // committed again.
        transaction = getSupportFragmentManager().beginTransaction();
        switch (checkedId) {
            case R.id.rb_01:
                showFragment01();
                preIndex = -1;
                break;
            case R.id.rb_02:
                showFragment02();
                preIndex = -2;
                break;
            case R.id.rb_03:
                showFragment03();
                preIndex = -3;
                break;
            case R.id.rb_04:
                // The code is set before the token check, so -4 is saved even when the login
                // screen opens instead. In that case the transaction commits with no operations,
                // and the previously shown fragment stays visible while the fourth button is
                // checked.
                preIndex = -4;
                String token = GlobalConfig.getToken();
                LogUtil.d("登录获取本地token++%s",token);
                if (GlobalConfig.isHaveToken()) {
                    showFragment04();
                } else {
                    UiUtils.startActivityEasy(activity, LoginActivity.class);
                }
                break;
        }
        LogUtil.d("preindex：：%s",preIndex);
        // Saved on every tab change, including the default selection that getData makes.
        GlobalConfig.put(activity,"preindex",preIndex);
        transaction.commit();
    }

    /**
     * Adds Fragment01 to the container on first use, then shows it and hides whichever of the
     * other three already exist. The next three methods follow the same pattern for their own
     * fragment.
     */
    private void showFragment01() {
        if (fragment01 == null) {
            fragment01 = new Fragment01();
            transaction.add(R.id.container, fragment01);
        }
        transaction.show(fragment01);
        if (fragment02 != null) {
            transaction.hide(fragment02);
        }
        if (fragment03 != null) {
            transaction.hide(fragment03);
        }
        if (fragment04 != null) {
            transaction.hide(fragment04);
        }
    }

    private void showFragment02() {
        if (fragment02 == null) {
            fragment02 = new Fragment02();
            transaction.add(R.id.container, fragment02);
        }
        transaction.show(fragment02);
        if (fragment01 != null) {
            transaction.hide(fragment01);
        }
        if (fragment03 != null) {
            transaction.hide(fragment03);
        }
        if (fragment04 != null) {
            transaction.hide(fragment04);
        }
    }

    private void showFragment03() {
        if (fragment03 == null) {
            fragment03 = new Fragment03();
            transaction.add(R.id.container, fragment03);
        }
        transaction.show(fragment03);
        if (fragment01 != null) {
            transaction.hide(fragment01);
        }
        if (fragment02 != null) {
            transaction.hide(fragment02);
        }
        if (fragment04 != null) {
            transaction.hide(fragment04);
        }
    }

    /**
     * Only reached when GlobalConfig reports a token, so Fragment04 is never created for a user
     * who is not logged in.
     */
    private void showFragment04() {
        if (fragment04 == null) {
            fragment04 = new Fragment04();
            transaction.add(R.id.container, fragment04);
        }
        transaction.show(fragment04);
        if (fragment01 != null) {
            transaction.hide(fragment01);
        }
        if (fragment02 != null) {
            transaction.hide(fragment02);
        }
        if (fragment03 != null) {
            transaction.hide(fragment03);
        }
    }
    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, so the application's list drops this screen.
        MyApplication.getInstance().removeActivityList(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitUtil.exit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to ExitUtil.exit() without calling
        // super.onKeyDown. All other keys get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitUtil.exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Checking a button fires onCheckedChanged, which does the actual switch. Checking the button
     * that is already checked fires nothing, so -1 keeps the first tab that getData selected.
     */
    private void jumpToFragment(int changeIndex) {
        switch (changeIndex) {
            case -1:
                mainRg.check(R.id.rb_01);
                break;
            case -2:
                mainRg.check(R.id.rb_02);
                break;
            case -3:
                mainRg.check(R.id.rb_03);
                break;
            case -4:
                mainRg.check(R.id.rb_04);
                break;
        }
    }
}
