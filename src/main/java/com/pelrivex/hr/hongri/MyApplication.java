package com.pelrivex.hr.hongri;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import in.srain.cube.Cube;

import java.util.LinkedList;
import java.util.List;

import org.xutils.HttpManager;
import org.xutils.ImageManager;
import org.xutils.x;

/**
 * Application subclass that keeps a static handle to itself and a list of every live Activity
 * registered through addActivityList.
 */
public class MyApplication extends Application {
    private List<Activity> activityList;

    /**
     * Set only in onCreate, so getInstance returns null before the Application has been created.
     */
    public static MyApplication myApp;
    private HttpManager hm;
    private ImageManager im;

    public static MyApplication getInstance() {
        return myApp;
    }

    @Override
    public void onCreate() {
        Log.i("application", "---------onCreate--------");
        super.onCreate();
        // Assigned before the library setup below so code reached from those calls can already use
        // getInstance.
        myApp = this;
        Cube.onCreate(this);
        // xUtils must be initialised here before x.http() and x.image() on the next lines can be
        // used.
        x.Ext.init(this);
        hm = x.http();
        im = x.image();
        activityList = new LinkedList<>();

        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build();
        // Fresco needs initialising before any Fresco view is inflated; downsampling is turned on
        // so large images are decoded smaller.
        Fresco.initialize(this, config);
    }

    //用于存储Activity
    public void addActivityList(Activity activity) {
        activityList.add(activity);
    }

    /** A screen that registered itself leaves the list when it is destroyed. */
    public void removeActivityList(Activity activity) {
        activityList.remove(activity);
    }

    //退出通知
    public void exitActivityList() {
        for (int i = 0; i < activityList.size(); i++) {
            if (activityList.get(i) != null)
                activityList.get(i).finish();

        }
    }

    /**
     * Falls back to creating the manager if onCreate has not yet set it.
     */
    public HttpManager getHttpManager() {
        if (hm == null) {
            hm = x.http();
        }
        return hm;
    }

    public ImageManager getImageManager() {
        if (im == null) {
            im = x.image();
        }
        return im;
    }

    /**
     * Android does not call onTerminate on real devices, so this cleanup runs only on emulators.
     * x.app() is this application itself, so it is not asked to terminate again.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i("application", "---------onTerminate--------");
    }
}
