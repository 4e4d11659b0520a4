/*
 * Shows short toasts from string resources through a context stored once by init, which must run
 * before show.
 */
package com.gallero.xlabel.util;

import android.content.Context;
import android.widget.Toast;

public class XlabelToastUtil {
    private static Context context;

    public static void init(Context context) {
        XlabelToastUtil.context = context.getApplicationContext();
    }

    public static void show(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
