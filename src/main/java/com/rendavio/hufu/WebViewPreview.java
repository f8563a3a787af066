/*
 * Shows a single web page in a WebView under a caption, with a spinning loading frame until the
 * page finishes. Callers set the caption and URL through the static setValue before starting the
 * activity. onCreate reads those shared static fields, so the last values set win.
 */
package com.rendavio.hufu;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class WebViewPreview extends ActionBarActivity implements View.OnClickListener {
    /**
     * Defaults used when setValue has not been called.
     */
    private static String xcaption = "浏览";
    private static String xurl = "";

    /**
     * @param caption
     * @param url
     */
    public static void setValue(String caption, String url) {
        // Stores the values for the next onCreate; they are not passed through the Intent and
        // remain until overwritten.
        xcaption = caption;
        xurl = url;
    }

    @Override
    public void onPause() {
        super.onPause();
        // umeng add
        MobclickAgent.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // umeng add
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_webview);
        // 这是loading的动画
        View loading = findViewById(R.id.loading_frame);
        // 加载动画资源
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
                R.anim.load_animation);
        // 在图片上启动动画
        loading.findViewById(R.id.img).startAnimation(hyperspaceJumpAnimation);

        findViewById(R.id.back).setOnClickListener(this);

        ((TextView) findViewById(R.id.caption)).setText(xcaption);
        WebView web = (WebView) findViewById(R.id.web);
        web.setWebChromeClient(new WebChromeClient());
        // MyClient swaps the loading frame for the web view once loading finishes.
        web.setWebViewClient(new MyClient());
        web.loadUrl(xurl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

    private class MyClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished page, including later navigations; setting the same
            // visibility again changes nothing on screen.
            findViewById(R.id.loading_frame).setVisibility(View.GONE);
            findViewById(R.id.web).setVisibility(View.VISIBLE);
        }
    };
}
