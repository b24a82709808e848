/*
 * Intercepts every link tapped in a WelcomeWebView and hands it to other apps instead of loading
 * it in place. Asset-relative links are first rewritten to http, then routed to the YouTube
 * helper, a browser view intent, or a mail send intent.
 */
package com.dalnotro.mol.menuview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnotro.mol.utils.VideoUtils;

import java.util.Locale;

public class WelcomeWebViewClient extends WebViewClient {

    private final Context context;

    private static final String MESSAGE_TYPE = "message/rfc822";
    private static final String YOUTU_BE_REGEX = "youtu.be/";
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";

    public WelcomeWebViewClient(Context context) {
        this.context = context;
    }

    /**
     * Returns true for any non-null URL, so the web view never loads a link itself, even one that
     * matches no branch, such as a tel: link.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;

        if (url != null) {
            url = url.replaceAll("file:///android_asset/", HTTP);

            // The video check comes before the http check, so short YouTube links go to the video
            // helper and never to a browser.
            if (url.toLowerCase(Locale.ENGLISH).contains(YOUTU_BE_REGEX)) {
                VideoUtils.startYouTubeVideo(context, url);
            } else if (url.startsWith(HTTP) || url.startsWith(HTTPS)) {
                startUrl(view, url);
            } else if (url.startsWith(MailTo.MAILTO_SCHEME)) {
                startMailSending(url);
            }

            result = true;
        }
        return result;
    }

    private void startUrl(WebView view, String url) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Only the recipient is passed on; any subject or body in the mailto link is dropped.
     */
    private void startMailSending(String url) {
        MailTo mt = MailTo.parse(url);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[] {mt.getTo()});

        // This MIME type limits the chooser to apps that send email.
        i.setType(MESSAGE_TYPE);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // No mail app: the link opens nothing.
        }
    }
}
