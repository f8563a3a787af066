/*
 * Robolectric test of the barcode capture screen. frame() builds a synthetic NV21 camera preview,
 * and scan() starts the activity, reads its private camera field by reflection and feeds the frame
 * through the shadow camera's preview callback. The activity must finish with RESULT_OK and a
 * "code" extra only when the frame decodes.
 */
package com.rendavio.hufu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.rendavio.hufu.zxing.view.ActivityCaptureZxing;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    /** A 640x480 NV21 preview frame, white, with the barcode drawn into its Y plane when one is given. */
    static byte[] frame(String ean13) {
        // NV21 holds a full 640x480 luminance plane followed by interleaved chroma at quarter
        // resolution, 1.5 bytes per pixel: 460800 bytes.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, 0, 640 * 480, (byte) 255);
        // Chroma 128 carries no colour, so with luminance 255 the frame is plain white.
        Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
        if (ean13 != null) {
            // The 600x200 barcode is drawn at x 20 to 619 and y 140 to 339, which centres it:
            // (640-600)/2 = 20 and (480-200)/2 = 140.
            BitMatrix m = new EAN13Writer().encode(ean13, BarcodeFormat.EAN_13, 600, 200);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) {
                        // A set matrix bit becomes a black bar pixel, luminance 0.
                        nv21[(140 + y) * 640 + 20 + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    static ActivityCaptureZxing scan(byte[] frame) {
        ActivityController<ActivityCaptureZxing> c = Robolectric.buildActivity(ActivityCaptureZxing.class).setup();
        // Reads the activity's private field named camera by name, so renaming that field breaks
        // this helper.
        Camera camera = ReflectionHelpers.getField(c.get(), "camera");
        shadowOf(camera).invokePreviewCallback(frame);
        return c.get();
    }

    @Test
    public void returnsTheCodeOfADecodedFrameAndNothingForABlankOne() {
        ActivityCaptureZxing blank = scan(frame(null));
        assertFalse(blank.isFinishing());

        // EAN13Writer rejects a wrong check digit; here the weighted sum of the first 12 digits is
        // 128, giving check digit (10 - 8) % 10 = 2.
        ActivityCaptureZxing scanned = scan(frame("6901234567892"));
        assertTrue(scanned.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanned).getResultCode());
        assertEquals("6901234567892", shadowOf(scanned).getResultIntent().getStringExtra("code"));
    }
}
