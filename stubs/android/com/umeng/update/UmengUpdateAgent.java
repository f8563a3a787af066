/*
 * Stand-in for the Umeng update service, which can't be had here: a check finds no newer version,
 * so nothing is shown or downloaded.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
    }
}
