/*
 * A fragment that shows a WebView locked to pages under URL_BEGIN_BASE and opens at URL_BASE.
 * MyClient reloads the base page whenever navigation starts outside that prefix. During each load
 * it swaps the web view for a loading animation, and it shows the back button and sets back_valid
 * only on pages other than the base. The host is expected to call onBackKeyDown so the back key
 * steps through web history first.
 */
package com.rendavio.hufu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;

public class FragMainBeautyEssay extends FragmentBase implements View.OnClickListener {

    /**
     * Allowed URL prefix. URL_BASE starts with it, so the home page passes the check in
     * onPageStarted.
     */
    private static final String URL_BEGIN_BASE = "http://app.example/db/";
    private static final String URL_BASE = "http://app.example/db/and";
    private WebView web;
    private boolean back_valid = false;

    /**
     * Returns true when the key was used to go back in the web history, and false to let the host
     * handle it.
     */
    public boolean onBackKeyDown() {
        if (back_valid) {
            web.goBack();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.frag_main_beauty_essay,
                container, false);

        View loading_frame = root.findViewById(R.id.loading_frame);
        Animation an = AnimationUtils.loadAnimation(getActivity(),
                R.anim.load_animation);
        loading_frame.findViewById(R.id.img).startAnimation(an);

        root.findViewById(R.id.back).setOnClickListener(this);
        root.findViewById(R.id.feedback).setOnClickListener(this);
        web = (WebView) root.findViewById(R.id.web);
        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new MyClient(root));
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setAppCacheEnabled(true);
        web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        web.requestFocus();
        web.loadUrl(URL_BASE);

        return root;
    }

    private class MyClient extends WebViewClient {

        private View root;

        public MyClient(View root_) {
            root = root_;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Any URL outside the prefix is replaced by the base page. For example, a link to
            // another host starts loading and is immediately redirected home.
            if (url.startsWith(URL_BEGIN_BASE) == false) {
                view.loadUrl(URL_BASE);
            } else {
                root.findViewById(R.id.loading_frame).setVisibility(View.VISIBLE);
                root.findViewById(R.id.web).setVisibility(View.GONE);
                // Exact string match, so only URL_BASE itself counts as home. A URL such as
                // URL_BASE plus "?x" counts as a sub-page and shows the back button.
                if (url.equals(URL_BASE) == false) {
                    root.findViewById(R.id.back).setVisibility(View.VISIBLE);
                    back_valid = true;
                } else {
                    back_valid = false;
                    root.findViewById(R.id.back).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished load, including the redirected base page, and brings the web
            // view back.
            root.findViewById(R.id.loading_frame).setVisibility(View.GONE);
            root.findViewById(R.id.web).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.back): {
                // The button is visible only on sub-pages, so there is always history to go back
                // to.
                web.goBack();
                break;
            }
            case (R.id.feedback): {
                Intent feedback = new Intent(getActivity(), FeedBack.class);
                startActivity(feedback);
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page tracking pairs onPageStart and onPageEnd under the same name.
        MobclickAgent.onPageEnd("FragBeautyEssay");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FragBeautyEssay");
    }
}
