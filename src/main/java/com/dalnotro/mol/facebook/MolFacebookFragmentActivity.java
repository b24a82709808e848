package com.dalnotro.mol.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalnotro.mol.twitter.MolTwitter;
import com.facebook.UiLifecycleHelper;

/**
 * Base of the screens that share: holds the Facebook UiLifecycleHelper, forwards the lifecycle
 * calls to it, and finishes a Twitter sign-in started with MolTwitter.REQUEST_CODE.
 */
public class MolFacebookFragmentActivity extends AppCompatActivity {

    private UiLifecycleHelper uiHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MolFacebook opens its sessions with callbacks of its own, so none is given here.
        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);
    }

    public UiLifecycleHelper getUiHelper() {
        return uiHelper;
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        uiHelper.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MolTwitter.REQUEST_CODE) {
            // A cancelled sign-in page returns no verifier, and the held tweet stays held.
            if (resultCode == RESULT_OK && data != null) {
                new MolTwitter(this, false).authTwitter(data.getStringExtra(MolTwitter.URL_TWITTER_OAUTH_VERIFIER));
            }
        } else {
            uiHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
