/*
 * Builds its intent in createIntent, then initViews sets the title, enables JavaScript, keeps
 * navigation inside the WebView and loads the url. A WebChromeClient that copies page titles into
 * the header is attached only when the title extra was empty. A title given by the caller is
 * therefore never replaced by the page's own.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mengwuxingqiu.video.R;

/**
 * Shows the web page at the "url" extra. An empty "title" extra is replaced by the page's title.
 */
public class WebViewActivity extends BaseActivity {

    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        final TextView titleText = (TextView) findViewById(R.id.id_title_text);
        titleText.setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Pages that rely on scripts would not run without this.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The check reads the TextView, so a null title extra counts as empty as well.
        if (TextUtils.isEmpty(titleText.getText())) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // Each page loaded in the view replaces the header text, so it follows
                    // navigation.
                    titleText.setText(title);
                }
            });
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
