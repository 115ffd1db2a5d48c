/*
 * Reports whether the device has a usable connection, reading the state from the system
 * ConnectivityManager through the application context.
 */
package com.pelrivex.hr.hongri.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelrivex.hr.hongri.MyApplication;

/**
 * 检查网络连接是否可用
 */
public class CheckNet {
    public static boolean checkNet(){
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isWifiAble = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        boolean isGprsAble = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        // Returns true only if an active network exists and is available, and Wi-Fi or mobile is
        // connected or connecting. A network of any other type, such as Ethernet, on its own gives
        // false.
        return activeNetInfo != null && activeNetInfo.isAvailable() && (isWifiAble | isGprsAble);
    }
}
