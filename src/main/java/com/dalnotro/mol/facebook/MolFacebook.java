/*
 * Shares app or video links to Facebook and opens a timeline's Facebook page. Both public entry
 * points check Session.getActiveSession. With a session they act at once; without one they open a
 * session with a login UI, send an async me request, and act inside its callback. Posting prefers
 * the SDK's native share dialog and falls back to a browser feed-dialog URL when that dialog
 * cannot be presented. A null TimeLine means the app link and app name from resources are shared;
 * otherwise the timeline's video URL and title are used.
 */
package com.dalnotro.mol.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.dalnotro.mol.MainActivity;
import com.dalnotro.mol.R;
import com.dalnotro.mol.xmlparser.TimeLine;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;

import java.util.List;

public class MolFacebook {
    /**
     * Base web address, used both as the browser fallback for page ids and as the feed dialog's
     * redirect_uri.
     */
    private static final String FACEBOOK_COM = "https://www.facebook.com/";

    public static final String EMAIL_PERMISSION = "email";
    private static final String EMAIL_PROPERTY = "email";

    /**
     * Activity used for strings, toasts, intents and the SDK login; postMessageOnWall also casts
     * it to MainActivity, so the share dialog path needs that type.
     */
    private final Activity activity;

    public MolFacebook(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shares with no timeline, so the app's name and link are used.
     */
    public void postMessageToWall(final String message){
        postMessageToWall(message,null);
    }

    public void postMessageToWall(final String message, final TimeLine timeLine){
        // Whether to log in first depends only on whether an active session object exists.
        Session session = Session.getActiveSession();
        // log in as user if not already logged in
        if (session != null) { //user is logged in
            postMessageOnWall(message,timeLine);
        } else {
            loginAndPost(message,timeLine);
        } //end if-statement
    }

    private void loginAndPost(final String message, final TimeLine timeLine) {
        // Posting waits inside this callback, because openActiveSession reports the session state
        // asynchronously through it.
        Session.openActiveSession(activity, true, new Session.StatusCallback() {
            @Override
            public void call(final Session session, SessionState state, Exception exception) {
                if(session.isOpened()) {
                    Request.newMeRequest(session, new Request.GraphUserCallback() {
                        @Override
                        public void onCompleted(GraphUser user, Response response) {
                            // The post only goes ahead when both the user and their email property
                            // are present; otherwise nothing is shared and nothing is shown.
                            Object emailProperty = user != null ? user.getProperty(EMAIL_PROPERTY) : null;
                            if(user!=null && emailProperty!=null) {
                                String email = emailProperty.toString();
                                if(email!=null) {
                                    Toast.makeText(activity, "Welcome " + user.getName(), Toast.LENGTH_LONG).show();
                                }
                                postMessageOnWall(message,timeLine);
                            }
                        }
                    }).executeAsync();
                }
            }
        });

    }

    /**
     * Name is the video title or the app name, description is the message, and link is the video
     * URL or the app link.
     */
    private FacebookDialog.ShareDialogBuilder createShareDialogBuilderForLink(final String message, final TimeLine timeLine) {
        String url = null;
        if(timeLine!=null) {
            url = timeLine.getMolVideo().getUrl();
        }else {
            url = activity.getString(R.string.app_link);
        }
        String title = null;
        if(timeLine!=null){
            title = timeLine.getMolVideo().getTitle();
        }else {
            title = activity.getString(R.string.app_name);
        }
        return new FacebookDialog.ShareDialogBuilder(activity)
        .setName(title)
        .setDescription(message)
        .setLink(url);

    }

    /**
     * When the SDK reports the share dialog can be presented, the dialog is built and presented,
     * and its pending call is handed to MainActivity's UI helper to track; otherwise the browser
     * feed dialog is used. Public so a caller can skip the session check.
     */
    public void postMessageOnWall(final String message, final TimeLine timeLine){
        boolean canPresent = FacebookDialog.canPresentShareDialog(activity,
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
        if(canPresent) {
            FacebookDialog shareDialog = createShareDialogBuilderForLink(message,timeLine).build();
            ((MainActivity) activity).getUiHelper().trackPendingDialogCall(shareDialog.present());
        }else{
            shareMessageWithoutFacebookApplication(message,timeLine);
        }
    }

    /**
     * Opens the timeline's Facebook page, logging in first when no active session exists; timeLine
     * must be non-null because its page id is read.
     */
    public void shareComments(final TimeLine timeLine) {
        Session session = Session.getActiveSession();
        // log in as user if not already logged in
        if (session != null) { //user is logged in
            showShareComments(timeLine);
        } else {
            loginAndShareComments(timeLine);
        } //end if-statement
    }

    private void loginAndShareComments(final TimeLine timeLine) {
        Session.openActiveSession(activity, true, new Session.StatusCallback() {
            @Override
            public void call(final Session session, SessionState state, Exception exception) {
                Log.d("racer", "loginAndShareComments: call");
                if(session.isOpened()) {
                    Log.d("racer", "loginAndShareComments: session ok");
                    // The me request's result is not checked; the page opens whenever the request
                    // completes.
                    Request.newMeRequest(session, new Request.GraphUserCallback() {
                        @Override
                        public void onCompleted(GraphUser user, Response response) {
                            showShareComments(timeLine);
                            Log.d("racer", "loginAndShareComments: sessoin share comments ok");
                        }
                    }).executeAsync();
                }
            }
        });
    }

    private void showShareComments(TimeLine timeLine) {
        String facebookPageId = timeLine.getFacebookPageId();
        String urlFb = "fb://note/"+facebookPageId;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlFb));
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // fall back to the browser when no app can open the note
        if(list.isEmpty()) {
            String urlBrowser = FACEBOOK_COM+facebookPageId;
            intent.setData( Uri.parse(urlBrowser));
        }
        activity.startActivity(intent);
    }

    /**
     * Message and link are URI-encoded because they go into query parameters; the app id comes
     * from resources.
     */
    public void shareMessageWithoutFacebookApplication(String message, TimeLine timeLine) {
        String url = null;
        if(timeLine!=null) {
            url = timeLine.getMolVideo().getUrl();
        }else {
            url = activity.getString(R.string.app_link);
        }
        String appId = activity.getString(R.string.facebookapp_id);
        String mobileUrl = "https://www.facebook.com/dialog/feed?" +
                "app_id="+appId+"&" +
                "display=popup&" +
                "caption="+Uri.encode(message)+"&" +
                "link="+Uri.encode(url)+"&" +
                "redirect_uri="+FACEBOOK_COM;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mobileUrl));
        activity.startActivity(intent);

    }

}
