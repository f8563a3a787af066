/*
 * Drives the barcode flow end to end against BackendServer. scan hands a code to Main through the
 * scanner screen, pick feeds chosen photos back to CameraCommitProductInfo, and photos writes the
 * two files to upload. The tests cover four cases: a known code opens its report, a cancelled
 * lookup starts nothing, an unknown code is submitted with photos and later reported as pending,
 * and a commit with a missing photo is refused before any upload.
 */
package com.rendavio.hufu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.photoselector.ui.PhotoSelectorActivity;
import com.rendavio.hufu.backend.BackendServer;
import com.rendavio.hufu.zxing.view.ActivityCaptureZxing;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {
    private Main main;

    @Before
    public void start() throws IOException {
        // The server starts before Main is built, so requests Main makes while starting have a
        // server to reach.
        BackendServer.start();
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    /** Scans the barcode with the scanner screen and hands its result back to Main. */
    void scan(String barcode) {
        main.doQRScanner();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityCaptureZxing.class.getName(), asked.intent.getComponent().getClassName());
        // startActivityForResult also records the intent among started activities. Consuming it
        // here keeps later getNextStartedActivity checks from seeing the scanner instead of what
        // Main starts after the result.
        shadowOf(main).getNextStartedActivity();
        ActivityCaptureZxing scanner = ScannerTest.scan(ScannerTest.frame(barcode));
        // Passing the original request intent lets the shadow match the result to Main's request
        // code.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
    }

    /** Picks photos in the selector started by the given button and hands them back. */
    static void pick(CameraCommitProductInfo commit, int button, int... positions) {
        commit.findViewById(button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(commit).getNextStartedActivityForResult();
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, asked.intent).setup().get();
        ListView list = (ListView) selector.findViewById(android.R.id.list);
        for (int p : positions) {
            list.performItemClick(null, p, p);
        }
        selector.findViewById(android.R.id.button1).performClick();
        // The selector's own result code is forwarded, so a cancelled selection would reach commit
        // as a cancel.
        shadowOf(commit).receiveResult(asked.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    static File[] photos() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File a = new File(dir, "a_front.jpg");
        File b = new File(dir, "b_ingredients.jpg");
        Files.write(a.toPath(), "front".getBytes(StandardCharsets.UTF_8));
        Files.write(b.toPath(), "ingredients".getBytes(StandardCharsets.UTF_8));
        // The a_ and b_ prefixes put the front image first in name order; the upload test sorts
        // the stored files and compares them pairwise with this array.
        return new File[] {a, b};
    }

    @Test
    public void knownBarcodeOpensItsReportAndCancelDropsTheReply() {
        scan("6901234567892");
        // The lookup answers asynchronously, so the test peeks until the report intent appears.
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductReport.class.getName(), report.getComponent().getClassName());
        ProductReport r = Robolectric.buildActivity(ProductReport.class, report).setup().get();
        assertEquals("雪肌精", ((TextView) r.findViewById(R.id.product_brand)).getText().toString());

        scan("6901234567892");
        // The dialog shown for the second lookup is cancelled at once, before its reply can be
        // handled.
        ShadowDialog.getLatestDialog().cancel();
        // The test keeps calling Wait.until for 1.5 seconds so a late reply has time to be handled
        // before the check that nothing was started.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            Wait.until(() -> true);
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unknownBarcodeIsSubmittedWithTwoPhotosThenReportedAsPending() throws IOException {
        File[] photos = photos();
        String barcode = "6909876543212";
        scan(barcode);
        // Waits until the latest dialog has a title view; that dialog is the offer to submit the
        // unknown code.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("没有收录", ((TextView) offer.findViewById(R.id.title)).getText().toString());
        offer.findViewById(R.id.sure).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        CameraCommitProductInfo commit = Robolectric.buildActivity(CameraCommitProductInfo.class, started).setup().get();

        // Two photos picked through capture_product_cf are enough to hide both txt_img and txt_cf.
        pick(commit, R.id.capture_product_cf, 0, 1);
        assertEquals(View.GONE, commit.findViewById(R.id.txt_img).getVisibility());
        assertEquals(View.GONE, commit.findViewById(R.id.txt_cf).getVisibility());
        commit.findViewById(R.id.commit).performClick();
        // The upload runs asynchronously, so the test waits for the screen to finish before
        // reading the toast.
        Wait.until(commit::isFinishing);
        assertEquals("提交成功！.", ShadowToast.getTextOfLatestToast());

        // The server keeps each upload under uploads/<barcode>, so exactly the two files sent must
        // be there, byte for byte.
        File[] stored = new File(BackendServer.STORAGE, "uploads/" + barcode).listFiles();
        Arrays.sort(stored);
        assertEquals(2, stored.length);
        assertArrayEquals(Files.readAllBytes(photos[0].toPath()), Files.readAllBytes(stored[0].toPath()));
        assertArrayEquals(Files.readAllBytes(photos[1].toPath()), Files.readAllBytes(stored[1].toPath()));

        // Scanning the same code again now gives the pending toast instead of the offer.
        scan(barcode);
        Wait.until(() -> "该产品已收录，分析还没有完成，请耐心等候".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commitWithAMissingPhotoToastsAndSendsNothing() throws IOException {
        photos();
        // No intent is passed here, so the barcode is set through the static setter before the
        // activity is built.
        CameraCommitProductInfo.setBarcode("6900000000017");
        CameraCommitProductInfo commit = Robolectric.buildActivity(CameraCommitProductInfo.class).setup().get();
        commit.findViewById(R.id.commit).performClick();
        assertEquals("产品图片没有选择，请选择后继续！谢谢。", ShadowToast.getTextOfLatestToast());

        // One photo picked through capture_product_img hides only txt_img; txt_cf stays visible
        // and the commit is refused again.
        pick(commit, R.id.capture_product_img, 1);
        assertEquals(View.GONE, commit.findViewById(R.id.txt_img).getVisibility());
        assertEquals(View.VISIBLE, commit.findViewById(R.id.txt_cf).getVisibility());
        commit.findViewById(R.id.commit).performClick();
        assertEquals("产品成分图片没有选择，请选择后继续！谢谢。", ShadowToast.getTextOfLatestToast());
        // With no dialog shown and no upload directory created, this confirms validation stopped
        // the commit before any request.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(!new File(BackendServer.STORAGE, "uploads/6900000000017").exists());
    }
}
