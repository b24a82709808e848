package com.dalnotro.mol.inappbilling.util;

import java.util.Collections;

/** Test code only: the billing stand-in holds these SKUs as paid (none: nothing is paid). */
public final class OwnedSkus {
    private OwnedSkus() {
    }

    public static void set(String... skus) {
        IabHelper.OWNED_SKUS.clear();
        Collections.addAll(IabHelper.OWNED_SKUS, skus);
    }
}
