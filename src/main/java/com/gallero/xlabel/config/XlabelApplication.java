/*
 * Process start-up: initialises Hawk storage and the toast helper before any screen reads settings
 * or shows a toast.
 */
package com.gallero.xlabel.config;

import android.app.Application;

import com.gallero.xlabel.util.XlabelToastUtil;
import com.orhanobut.hawk.Hawk;

public class XlabelApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        XlabelToastUtil.init(this);
    }
}
