/*
 * Stand-in for the Umeng analytics service, which can't be had here: it records nothing and sends
 * nothing, so the app's calls run as they would with analytics switched off.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
