package com.dalnotro.mol.webservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalnotro.mol.MainActivity;

public class UpdateFeelingsOnWebServerAsyncTask extends AbstractWebServiceAsyncTask {
    private final boolean reRate;

    public UpdateFeelingsOnWebServerAsyncTask(Context context, boolean reRate) {
        super(context);
        this.reRate = reRate;
    }

    @Override
    protected String doInBackground(String... args) {
        success = WebJsonParser.getInstance().updateFeelingsOnServer();
        return null;
    }

    /**
     * The base dismisses the dialog and toasts the outcome first. The context must be an
     * Activity or the cast fails.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Activity activity = (Activity) context;
        // First rating opens the main screen. A re-rate only closes this activity.
        if(!reRate){
            Intent intent = new Intent(context, MainActivity.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
