/*
 * Stand-in for the store's in-app billing client, which can't be had here. It answers unpaid:
 * nothing is owned and no purchase goes through. Only what MolInAppBilling and MainActivity call.
 */
package com.dalnotro.mol.inappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(boolean success);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(boolean success, String sku);
    }

    /**
     * SKUs the store holds as paid for this user. Nothing outside the tests fills it.
     */
    static final Set<String> OWNED_SKUS = new HashSet<String>();

    /**
     * The key is not checked: there is no store to check it against.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(true);
    }

    public List<String> queryOwnedSkus() {
        return new ArrayList<String>(OWNED_SKUS);
    }

    /**
     * No store page opens: the result is given at once, and only a paid SKU goes through.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(OWNED_SKUS.contains(sku), sku);
    }

    /**
     * No purchase flow waits for an activity result, so none is handled here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
