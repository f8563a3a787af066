/*
 * Stand-in for the photo selector library and the device gallery behind it, which can't be had
 * here: it lists the image files of the public Pictures folder, lets several be picked and returns
 * them as extra "photos", an ArrayList of PhotoModel.
 */
package com.photoselector.util;

import android.app.Activity;
import android.content.Intent;

public class CommonUtils {
    public static void launchActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }
}
