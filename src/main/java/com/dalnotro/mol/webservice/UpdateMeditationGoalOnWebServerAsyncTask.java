/*
 * Sends a meditation goal period to the server in the background, with the progress dialog and
 * outcome toast from the base class.
 */
package com.dalnotro.mol.webservice;

import android.content.Context;

public class UpdateMeditationGoalOnWebServerAsyncTask extends AbstractWebServiceAsyncTask {
    private final int days;

    public UpdateMeditationGoalOnWebServerAsyncTask(Context context, int days) {
        super(context);
        this.days = days;
    }

    @Override
    protected String doInBackground(String... args) {
        success = WebJsonParser.getInstance().updateMediationGoalPeriodOnServer(days);
        return null;
    }

}
