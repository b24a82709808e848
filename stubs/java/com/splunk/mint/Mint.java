// Stand-in (stubs/): the Splunk MINT crash-reporting client, which no registry serves.
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Splunk MINT crash-reporting client, which no registry serves: it writes what
 * it is given to the log instead of sending it. Only the members the app calls.
 */
public final class Mint {
    private static final String TAG = "Mint";

    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i(TAG, "session started for " + context.getPackageName());
    }

    public static void closeSession(Context context) {
        Log.i(TAG, "session closed");
    }

    public static void logException(Exception exception) {
        Log.e(TAG, "exception", exception);
    }

    public static void logExceptionMessage(String key, String value, Exception exception) {
        Log.e(TAG, key + "=" + value, exception);
    }
}
