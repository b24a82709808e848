package com.dalnotro.mol.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.widget.Toast;

import com.splunk.mint.Mint;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Sends a message to twitter
 */
public class MolTwitter {

    // Constants
    public static final int REQUEST_CODE = 5000;
    /**
     * Constants for Twitter
     */
    private static final String MOL_PERF = "twitter_oauth";
    /**
     * Keys in the "twitter_oauth" preferences. Token and secret are written together in
     * authTwitter and read back in sendTweet.
     */
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";

    /**
     * Constants for Login Status
     */
    private static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLoggedIn";

    /**
     * Constants for URL / OAuth
     */
    private static final String TWITTER_CALLBACK_URL = "http://example.com";
    /**
     * Name of the OAuth verifier parameter
     */
    public static final String URL_TWITTER_OAUTH_VERIFIER  = "oauth_verifier";

    /**
     * Twitter API Access
     */
    private static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

    private static final String TWITTER_YOU_ARE_LOGGING_IN = "You are not logged in! Need to login.";

    // Variables
    private static SharedPreferences mSharedPreferences;
    /**
     * Static so that one instance can start login while another finishes it with authTwitter.
     * twitter and requestToken are set only by loginToTwitter.
     */
    private static Twitter twitter;
    private static RequestToken requestToken;
    /**
     * Holds the last message passed to tweet before login. A later call overwrites an earlier one.
     */
    private static String originalMessage;
    private final Activity activity;


    public MolTwitter(Activity activity) {
        this(activity, true);
    }

    public MolTwitter(Activity activity, boolean login) {
        this.activity = activity;

        // loginToTwitter and authTwitter make network calls on the calling thread. This policy
        // lets them run on the main thread.
        StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(tp);

        // Shared Preferences
        mSharedPreferences = this.activity.getSharedPreferences(MOL_PERF, Activity.MODE_PRIVATE);

        // With login true, a user who is not yet logged in is sent to the web login at once.
        if (login) {
            loginToTwitter();
        }
    }

    /**
     * Function to verify Access token and to tweet message
     */
    public void authTwitter(String oauthVerifier) {

        // Needs requestToken from an earlier loginToTwitter. When already logged in, nothing
        // happens, not even the held-back tweet.
        if (!isTwitterLoggedInAlready()) {
            AccessToken accessToken;
            try {
                accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);
                // Shared Preferences
                SharedPreferences.Editor e = mSharedPreferences.edit();

                // After getting access token, access token secret
                // store them in application preferences
                e.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
                e.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());

                // Store login status - true
                e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);

                // Save the changes in mSharedPreferences
                e.commit();

                // tweet the message that was kept back until login
                tweet(originalMessage);
            } catch (Exception e1) {
                // Any failure is logged and swallowed. The login flag stays false, and
                // originalMessage is kept for the next attempt.
                Mint.logException(e1);
                e1.printStackTrace();
            }
        }
    }


    public void tweet(String message) {
        // Only the login flag is checked. If it is unset, the message waits in originalMessage
        // until authTwitter.
        if (isTwitterLoggedInAlready()) {
            new UpdateTwitterStatus().execute(message);
        } else {
            originalMessage = message;
        }
    }


    /**
     * Function to login twitter
     */
    private void loginToTwitter() {
        // Check if already logged in
        if (!isTwitterLoggedInAlready()) {
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
            builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
            Configuration configuration = builder.build();

            TwitterFactory factory = new TwitterFactory(configuration);
            twitter = factory.getInstance();

            try {
                requestToken = twitter
                        .getOAuthRequestToken(TWITTER_CALLBACK_URL);

                Intent intent = new Intent(activity, TwitterWebViewActivity.class);
                // The activity is started for a result, and REQUEST_CODE identifies that result in
                // onActivityResult.
                intent.putExtra("extra_url", requestToken.getAuthenticationURL());

                activity.startActivityForResult(intent, REQUEST_CODE);
            } catch (TwitterException e) {
                e.printStackTrace();
                // No sign-in page can open, so the held-back tweet is told as failed.
                Toast.makeText(activity, UpdateTwitterStatus.TWEET_FAILED, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Check user already logged in your application using twitter Login flag is
     * fetched from Shared Preferences
     */
    private boolean isTwitterLoggedInAlready() {
        // return twitter login status from Shared Preferences
        return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
    }


    /**
     * Inner class, so it uses the outer activity for the dialog and toasts.
     */
    class UpdateTwitterStatus extends AsyncTask<String, String, String> {
        // Constants
        private static final String TWEET_SUCCESSFUL = "Your action was successful.";
        private static final String TWEET_FAILED = "Your tweet has failed: ";
        private static final String STATUS_IS_A_DUPLICATE = "Status is a duplicate";

        // Variables
        private ProgressDialog progressDialog;
        private boolean success;
        private String errorMessage = "";

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Updating to twitter...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Updating twitter status
         */
        @Override
        protected String doInBackground(String... args) {
            // Expects exactly one argument, the message text.
            sendTweet(args[0]);
            return null;
        }

        private void sendTweet(final String message) {
            try {
                // Access Token
                ConfigurationBuilder builder = new ConfigurationBuilder();
                builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
                builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);

                // Missing token or secret read back as "".
                String access_token = mSharedPreferences.getString(
                        PREF_KEY_OAUTH_TOKEN, "");
                // Access Token Secret
                String access_token_secret = mSharedPreferences.getString(
                        PREF_KEY_OAUTH_SECRET, "");

                AccessToken accessToken = new AccessToken(access_token,
                        access_token_secret);
                // Built fresh from the stored tokens. This local instance shadows the static one
                // from the request-token flow.
                Twitter twitter = new TwitterFactory(builder.build())
                        .getInstance(accessToken);

                // Update status
                twitter.updateStatus(message);
                success = true;
            } catch (Exception e1) {
                e1.printStackTrace();
                // Only a duplicate-status failure sets errorMessage; any other leaves it empty. The
                // message text is matched because no error code is checked.
                if (e1.getMessage() != null && e1.getMessage().contains("Status is a duplicate")) {
                    errorMessage = STATUS_IS_A_DUPLICATE;
                }
                success = false;
            }
        }

        /**
         * After completing background task dismiss the progress dialog and show
         * the result
         */
        @Override
        protected void onPostExecute(String message) {
            progressDialog.dismiss();
            // Runs on the UI thread once the dialog is dismissed. The login flag is checked again
            // before reporting the outcome.
            if (isTwitterLoggedInAlready()) {
                if (success) {
                    Toast.makeText(activity, TWEET_SUCCESSFUL, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, TWEET_FAILED + errorMessage, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, TWITTER_YOU_ARE_LOGGING_IN, Toast.LENGTH_SHORT).show();
            }
        }
    }


}
