package com.tencent.pb;

import android.app.Application;

import unnamed.hv;

/**
 * The app's start: hands the running app to hv.a, where the common code reads its Context.
 */
public class PbApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set on every app start; hv.a stays null until this line runs.
        hv.a = this;
    }
}
