/*
 * Runs the intro screen where the user accepts the terms and signs in with an email and user name,
 * or skips ahead. onCreate first fills the terms checkbox and both text fields from the shared
 * Profile singleton, the legacy preferences or the device account, and then wires the listeners.
 * The email button requires a ticked box and valid input, stores both values in Profile and saves
 * it, then runs a background download before the ratings screen opens. Skipping opens the ratings
 * screen directly, and both routes end in finishIntroStartRatings.
 */
package com.dalnotro.mol.termscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalnotro.mol.R;
import com.dalnotro.mol.avatar.AshokMessage;
import com.dalnotro.mol.customview.CorbertRegularTextView;
import com.dalnotro.mol.dialogs.EmailNeedTermAcceptDialog;
import com.dalnotro.mol.facebook.MolFacebookFragmentActivity;
import com.dalnotro.mol.menuview.AboutUsSubMenuItem;
import com.dalnotro.mol.menuview.MainMenuItem;
import com.dalnotro.mol.menuview.WelcomeDialog;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.utils.EmailUtils;
import com.dalnotro.mol.webservice.AbstractWebServiceAsyncTask;
import com.dalnotro.mol.webservice.WebJsonParser;

public class LoginFragmentActivity extends MolFacebookFragmentActivity {
    public static final String TAG = LoginFragmentActivity.class.getSimpleName();
    public static final String LEGACY_SHARED_PREF = "molpref";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_intro_screen);
        getSupportActionBar().hide();

        // Fields are filled before any listener is attached; setChecked does not fire the
        // checkbox's OnClickListener, so prefilling never counts as a user tap.
        loadTermData();

        setupCheckbox();
        setupAgreeTerms();
        setupEmail();
        setupSkipButton();
        // Starts with the welcome avatar message; the checkbox listener later switches it to the
        // account message.
        AshokMessage.showActualAvatar(this, AshokMessage.WELCOME);
    }

    private void setupAgreeTerms() {
        // Tapping the label opens a WelcomeDialog with the title and page of the fourth
        // AboutUsSubMenuItem entry.
        CorbertRegularTextView lblAgreeTerms = (CorbertRegularTextView) findViewById(R.id.intro_lbl_agreeterms);
        lblAgreeTerms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WelcomeDialog termDialog = new WelcomeDialog(LoginFragmentActivity.this,
                                            AboutUsSubMenuItem.FOURTH.getTitle());
                termDialog.loadUrl(AboutUsSubMenuItem.FOURTH.getUrl());
                termDialog.show();
            }
        });
    }

    private void setupSkipButton() {
        // Skipping bypasses the terms check and input validation, but finishIntroStartRatings
        // still copies the current checkbox state into Profile.
        findViewById(R.id.intro_btn_skipintro).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainMenuItem.LOGIN.setLogin();
                finishIntroStartRatings();
            }
        });
    }

    private void setupEmail() {
        Button btnEmail = (Button) findViewById(R.id.intro_btn_email);
        btnEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Hide the soft keyboard
                View view = LoginFragmentActivity.this.getCurrentFocus();
                // getCurrentFocus returns null when no view has focus, and hiding the keyboard
                // needs a focused view's window token.
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                processEmailAuthentication();
            }
        });
    }

    private void setupCheckbox() {
        CheckBox chkAgreeTerms = (CheckBox) findViewById(R.id.intro_chk_agreeterms);
        chkAgreeTerms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap copies the box into Profile in memory at once, not only when the screen
                // closes; nothing is written to file here.
                Profile.getInstance().setTermChecked(chkAgreeTerms.isChecked());
                AshokMessage.showActualAvatar(LoginFragmentActivity.this, AshokMessage.ACCOUNT);
            }
        });
    }

    public void processEmailAuthentication() {

        // The terms box gates everything: when it is unticked only EmailNeedTermAcceptDialog is
        // shown, and the fields are neither read nor validated.
        if (!isTermAcceptedChecked()) {
            new EmailNeedTermAcceptDialog(this).show();
        } else {
            EditText emailEditText = (EditText) findViewById(R.id.intro_txt_email);
            EditText userNameEditText = (EditText) findViewById(R.id.intro_txt_username);
            // These values come from the same fields that isValidInput reads next, so what gets
            // stored is exactly what was checked.
            String email = emailEditText.getText().toString();
            String userName = userNameEditText.getText().toString();
            if (isValidInput()) {
                Profile.getInstance().setEmail(email);
                Profile.getInstance().setUserName(userName);
                // Email, user name and logged-in state are set and persisted to file before the
                // download task starts.
                Profile.getInstance().setLoggedIn();
                Profile.getInstance().saveToFile(this);

                // download user data from the web service, then continue to the ratings screen
                new DownloadWebServiceAsyncTask(this).execute();
            }
        }
    }

    /**
     * Checks the input of the Email and User Name
     *
     * @return true when input is valid, otherwise false
     */
    public boolean isValidInput() {

        // Both fields are checked with no early return, so every bad field gets its hint in one
        // pass, and setError(null) clears a hint left by an earlier attempt. Example: an empty
        // email with user name "ann" gives an email error, no user name error, and false.
        boolean valid = true;
        EditText emailEditText = (EditText) findViewById(R.id.intro_txt_email);
        EditText userNameEditText = (EditText) findViewById(R.id.intro_txt_username);
        String emailText = emailEditText.getText().toString();
        String username = userNameEditText.getText().toString();

        if (emailText.isEmpty() || !EmailUtils.isValid(emailText)) {
            emailEditText.setError(getString(R.string.login_wrong_email_hint));
            valid = false;
        } else {
            emailEditText.setError(null);
        }

        if (username.isEmpty()) {
            userNameEditText.setError(getString(R.string.login_wrong_username_hint));
            valid = false;
        } else {
            userNameEditText.setError(null);
        }

        return valid;
    }


    private void saveTermData() {
        CheckBox agreeTermsCheckBox = (CheckBox) findViewById(R.id.intro_chk_agreeterms);

        // Only updates Profile in memory; saving to file is left to later saveToFile calls.
        Profile.getInstance().setTermChecked(agreeTermsCheckBox.isChecked());
    }

    private void loadTermData() {

        // A true "usersignedin" flag in the legacy preferences ticks the box even when Profile has
        // no term flag.
        boolean signIn = getSignInFromSharedPreferences();
        CheckBox agreeTermsCheckBox = (CheckBox) findViewById(R.id.intro_chk_agreeterms);
        agreeTermsCheckBox.setChecked(Profile.getInstance().isTermChecked() || signIn);

        setDefaultEmailAtStart();
        setDefaultUserNameAtStart();
    }

    /**
     * Sets the email at start defaults
     */
    private void setDefaultEmailAtStart() {

        String email;
        // The email is resolved in order: a valid Profile email, then the legacy "userid" entry,
        // then the device account email. Example: no valid profile email and an empty legacy entry
        // ends in takeAccountEmail.
        if (Profile.getInstance().hasValidEmail()) {
            email = Profile.getInstance().getEmail();
        } else {
            // fall back to the email address stored in the legacy shared preferences
            email = getEmailFromSharedPreferences();
            // getString returns the "" default when the key is absent, so this empty check also
            // covers a missing entry.
            if (email == null || email.isEmpty()) {
                // we could not find a legacy email address
                email = Profile.getInstance().takeAccountEmail(this);
            }
        }
        // Only null leaves the field as laid out; an empty string still overwrites it.
        if (email != null) {
            EditText emailEditText = (EditText) findViewById(R.id.intro_txt_email);
            emailEditText.setText(email);
        }
    }

    /**
     * Sets the user name at start defaults
     */
    private void setDefaultUserNameAtStart() {

        String username;
        // Uses the same order as the email but with no legacy preferences step: the profile name,
        // else the account user name.
        if (Profile.getInstance().hasValidUserName()) {
            username = Profile.getInstance().getUserName();
        } else {
            username = Profile.getInstance().takeAccountUserName(this);
        }
        if (username != null) {
            EditText userNameEditText = (EditText) findViewById(R.id.intro_txt_username);
            userNameEditText.setText(username);
        }
    }


    /**
     * Takes the Email from shared preferences
     *
     * @return the email address
     */
    private String getEmailFromSharedPreferences() {
        SharedPreferences sp = getSharedPreferences(LEGACY_SHARED_PREF, MODE_PRIVATE);
        // Falls back to an empty string when the legacy file has no "userid" key.
        return sp.getString("userid", "");
    }

    private boolean getSignInFromSharedPreferences() {
        SharedPreferences sp = getSharedPreferences(LEGACY_SHARED_PREF, MODE_PRIVATE);
        return sp.getBoolean("usersignedin", false);
    }

    private void finishIntroStartRatings() {
        Intent intent = new Intent(this, SliderRatingsFragment.class);
        // Term state reaches Profile before the screen closes. finish only schedules the close, so
        // the following startActivity still launches the ratings screen, and this screen does not
        // stay on the back stack.
        saveTermData();
        finish();
        startActivity(intent);
    }

    private boolean isTermAcceptedChecked() {

        CheckBox checkAgreeTerms = (CheckBox) findViewById(R.id.intro_chk_agreeterms);
        return checkAgreeTerms.isChecked();
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen; term data is not copied and the ratings screen is not
        // opened.
        finish();
    }


    // ----- Async Task Web service Access

    /**
     * Downloads the User data from the web service
     */
    private class DownloadWebServiceAsyncTask extends AbstractWebServiceAsyncTask {
        public DownloadWebServiceAsyncTask(final Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(String... args) {
            // success is a field of the base task. Because of the short-circuit &&, each of the
            // first two downloads runs only while success is still true. The feelings download
            // always runs and does not change success.
            success = success && WebJsonParser.getInstance().downloadUserDataFromWebService();
            success = success && WebJsonParser.getInstance().downloadUserDataWithFeelingsFromWebService();
            WebJsonParser.getInstance().downloadFeelingsFromWebService();
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            // Runs after the base class's post-execute handling; success is not consulted, so the
            // login item is marked and the ratings screen opens in every case.
            MainMenuItem.LOGIN.setLoggedIn();
            finishIntroStartRatings();
        }
    }
}
