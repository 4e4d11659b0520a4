/*
 * Screen with a single WebView built in code. browseByUrl packs the title and URL into the intent
 * extras that onCreate reads back.
 */
package com.library.base.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * A screen titled "title" whose WebView loads "url".
 */
public class WebViewActivity extends Activity {

    public static void browseByUrl(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        // The WebView becomes the content view's only child, which is how tests locate it.
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
