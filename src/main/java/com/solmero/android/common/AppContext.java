/*
 * Static holder for one process-wide Context; getContext returns null until setContext has been
 * called.
 */
package com.solmero.android.common;

import android.content.Context;

/**
 * 应用的全局 Context，应用启动时设置
 */
public class AppContext {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }
}
