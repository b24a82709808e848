/*
 * Sends each journal in turn to the server in the background, behind the base class's progress
 * dialog.
 */
package com.dalnotro.mol.webservice;

import android.content.Context;

import com.dalnotro.mol.xmlparser.Journal;

import java.util.List;

public class UpdateJournalOnWebServerAsyncTask extends AbstractWebServiceAsyncTask {
    private final List<Journal> journals;

    public UpdateJournalOnWebServerAsyncTask(Context context, List<Journal> journals) {
        super(context);
        this.journals = journals;
    }

    @Override
    protected String doInBackground(String... args) {
        for (final Journal journal : journals) {
            // && short-circuits, so after the first failed upload the remaining journals are not
            // sent; an empty list leaves success true.
            success = success && WebJsonParser.getInstance().updateJournalOnServer(journal);
        }
        return null;
    }

}
