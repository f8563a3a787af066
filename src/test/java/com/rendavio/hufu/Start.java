/*
 * Runnable check of app start-up rather than an assertion test. NATIVE graphics mode makes
 * Robolectric draw real pixels, so the saved bitmap is not blank. Text is gathered by a pre-order
 * walk of the decor view that keeps only shown views.
 */
package com.rendavio.hufu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavio.hufu.backend.BackendServer;
import com.rendavio.hufu.util.App;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher does, with the backend stand-in running: prints the idd the login
 * obtained and what the screen shows, and saves a screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        BackendServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.rendavio.hufu");
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        // Login answers on another thread, so this polls the looper for up to 15 seconds.
        Wait.until(() -> App.getIdd() != null);
        System.out.println("logged in, idd = " + App.getIdd());
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // getFragments can include hidden tabs, so only visible ones are printed.
            if (tab.isVisible()) {
                System.out.println("tab shown: " + tab.getClass().getSimpleName());
            }
        }
        StringBuilder screen = new StringBuilder();
        texts(main.getWindow().getDecorView(), screen);
        System.out.println("screen shows:" + screen);
        View root = main.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException for a zero width or height, so this relies
        // on setup having laid out the window.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream throws FileNotFoundException if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    private static void texts(View v, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible, so the whole subtree is
        // skipped.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Line breaks become spaces so each text prints within its brackets on one line; empty
            // texts are skipped above.
            out.append(" [").append(((TextView) v).getText().toString().replace('\n', ' ')).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
