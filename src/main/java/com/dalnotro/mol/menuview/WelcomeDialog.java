/*
 * Builds an alert dialog whose body is a WelcomeWebView and that has a single Close button.
 * Because the web view is created in the constructor, loadUrl() can be called before show() builds
 * and displays the dialog.
 */
package com.dalnotro.mol.menuview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class WelcomeDialog extends AlertDialog.Builder {
    private final WelcomeWebView welcomeWebView;

    public WelcomeDialog(Context context, String title) {
        super(context);

        setTitle(title);

        welcomeWebView = new WelcomeWebView(context);

        setView(welcomeWebView);
        // Dismissing closes the dialog only; nothing else is done on close.
        setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
    }

    public WelcomeWebView getWelcomeWebView() {
        return welcomeWebView;
    }

    public void loadUrl(String url) {
        welcomeWebView.loadUrl(url);
    }
}
