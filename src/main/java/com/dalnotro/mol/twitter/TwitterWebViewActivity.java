package com.dalnotro.mol.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the Twitter sign-in page given as "extra_url". When the page goes on to the callback with
 * an oauth_verifier, that verifier is returned as the result and the page closes. Back returns
 * RESULT_CANCELED.
 */
public class TwitterWebViewActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the callback address carries the verifier.
                String verifier = Uri.parse(url).getQueryParameter(MolTwitter.URL_TWITTER_OAUTH_VERIFIER);
                if (verifier == null) {
                    return false;
                }
                Intent result = new Intent();
                result.putExtra(MolTwitter.URL_TWITTER_OAUTH_VERIFIER, verifier);
                setResult(RESULT_OK, result);
                finish();
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("extra_url"));
    }
}
