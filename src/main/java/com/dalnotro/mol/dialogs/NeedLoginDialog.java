/*
 * Tells the user that videos and meditations require sign-in. OK dismisses the dialog and then
 * starts LoginFragmentActivity from the activity passed to the constructor, which the listener
 * captures as a final parameter.
 */
package com.dalnotro.mol.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalnotro.mol.termscreen.LoginFragmentActivity;

public class NeedLoginDialog extends AlertDialog.Builder {

	private static final String TITLE = "Login needed";
	private static final String MESSAGE = "To gain access to the Videos and Meditations, " + "please ensure you sign in!";

	public NeedLoginDialog(final Activity activity) {
		super(activity);
		setTitle(TITLE);
		setMessage(MESSAGE);
		
		setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();

				activity.startActivity(new Intent(activity, LoginFragmentActivity.class));
			}
		});
	}
	
}
