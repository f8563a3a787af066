/*
 * Checks the essay tab and the feedback screen against BackendServer, with start opening Main on
 * the essay tab. The WebView test drives the shadow's WebViewClient by hand to see when Main shows
 * its back view and lets the back key go back. The feedback tests cover a successful submit, a
 * blank submit and a saved draft.
 */
package com.rendavio.hufu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.rendavio.hufu.backend.BackendServer;
import com.rendavio.hufu.util.App;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BeautyEssayTest {
    private static final String BASE = "http://app.example/db/and";
    private Main main;

    @Before
    public void start() throws IOException {
        BackendServer.start();
        main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.beauty_essay).performClick();
    }

    /**
     * Clicks the feedback button and builds FeedBack from the intent that click starts; each call
     * consumes one started intent.
     */
    FeedBack openFeedback() {
        main.findViewById(R.id.feedback).performClick();
        return Robolectric.buildActivity(FeedBack.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void webViewStaysUnderItsBaseAndGoesBackFromDeeperPages() {
        WebView web = (WebView) main.findViewById(R.id.web);
        ShadowWebView shadow = shadowOf(web);
        View back = main.findViewById(R.id.back);
        assertEquals(BASE, shadow.getLastLoadedUrl());
        // Because history is claimed to exist, any missing goBack call must come from Main's own
        // URL check.
        shadow.setCanGoBack(true);

        shadow.getWebViewClient().onPageStarted(web, BASE, null);
        assertEquals(View.GONE, back.getVisibility());
        // At BASE itself the back key must not call goBack.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, shadow.getGoBackInvocations());

        shadow.getWebViewClient().onPageStarted(web, BASE + "/12.html", null);
        assertEquals(View.VISIBLE, back.getVisibility());
        // One level under BASE the key is consumed and calls goBack, and a click on the back view
        // does the same.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        back.performClick();
        assertEquals(2, shadow.getGoBackInvocations());

        // A page outside BASE must not become the last loaded URL; the check expects BASE to still
        // be the last one.
        shadow.getWebViewClient().onPageStarted(web, "http://elsewhere.example/ad", null);
        assertEquals(BASE, shadow.getLastLoadedUrl());
    }

    @Test
    public void feedbackReachesTheServerAndClearsTheDraft() throws IOException {
        // Waits for the idd that Main fetches at start before submitting.
        Wait.until(() -> App.getIdd() != null);
        FeedBack feedback = openFeedback();
        // nanoTime makes the text unique, so a match cannot come from feedback stored by an
        // earlier run.
        String text = "希望增加更多产品 " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.feedback)).setText(text);
        feedback.findViewById(R.id.commit).performClick();
        Wait.until(feedback::isFinishing);
        assertEquals("提交成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
        // Every stored feedback file is concatenated, so the check does not depend on which file
        // name the server chooses.
        String stored = "";
        for (File f : new File(BackendServer.STORAGE, "feedback").listFiles()) {
            stored += new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(stored.contains(text));
        // After a successful submit, the draft saved under feedbackValue is reset to the empty
        // string.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(main).getString("feedbackValue", null));
    }

    @Test
    public void blankFeedbackToastsAndADraftSurvivesReopening() {
        FeedBack feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.feedback)).setText("   ");
        feedback.findViewById(R.id.commit).performClick();
        assertEquals("请输入反馈的内容后点击提交，谢谢", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        ((EditText) feedback.findViewById(R.id.feedback)).setText("草稿");
        // Leaving by the back view keeps the draft, and a newly opened FeedBack restores it.
        feedback.findViewById(R.id.back).performClick();
        assertTrue(feedback.isFinishing());
        assertEquals("草稿", ((EditText) openFeedback().findViewById(R.id.feedback)).getText().toString());
    }
}
