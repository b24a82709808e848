/*
 * Base for tasks that send profile data to the server in the background: onPreExecute shows a
 * progress dialog on the UI thread, a subclass's doInBackground does the network work and records
 * the outcome in success, and onPostExecute dismisses the dialog and toasts success or failure
 * from that flag.
 */
package com.dalnotro.mol.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dalnotro.mol.R;
import com.dalnotro.mol.profile.Profile;

public abstract class AbstractWebServiceAsyncTask extends AsyncTask<String, String, String> {
    protected final Context context;
    private ProgressDialog progressDialog;
    /**
     * Starts true so subclasses can combine several calls with && and still report success when
     * there is nothing to send.
     */
    protected boolean success;
    private final static String TITLE = "Synchronizing";

    public AbstractWebServiceAsyncTask(Context context) {
        this.context = context;
        this.success = true;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(TITLE);
        progressDialog.setMessage(Profile.getInstance().getEmail() + "'s data synchronizing with server...");
        progressDialog.setIndeterminate(false);
        // A failed show is only logged, and the task still runs.
        try {
            // Show Progress Bar
            progressDialog.show();
        } catch (Exception e) {
            Log.d("racer","AbstractWebServiceAsyncTask progressbar show error");
            e.printStackTrace();
        }
    }
    @Override
    protected void onPostExecute(String result) {
        // Hide progress bar and report the outcome
        try {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(context, success ? R.string.success_ : R.string.failed_, Toast.LENGTH_LONG)
                    .show();
        } catch (Exception e) {
         e.printStackTrace();
      }
    }
}
