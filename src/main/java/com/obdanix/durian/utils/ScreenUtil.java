package com.obdanix.durian.utils;

import android.content.Context;

/** Screen measures. */
public class ScreenUtil {

    /** The screen height in pixels. */
    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }
}
