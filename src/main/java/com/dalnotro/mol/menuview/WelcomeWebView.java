/*
 * Sets up a web view for bundled pages. It starts with no form data or history, does not save form
 * input, fits content using overview mode, and routes link clicks through WelcomeWebViewClient.
 */
package com.dalnotro.mol.menuview;

import android.content.Context;
import android.webkit.WebView;

public class WelcomeWebView extends WebView {

    public WelcomeWebView(Context context) {
        super(context);

        clearFormData();
        clearHistory();
        getSettings().setSaveFormData(false);
        getSettings().setLoadWithOverviewMode(true);
        setWebViewClient(new WelcomeWebViewClient(context));
    }
}
