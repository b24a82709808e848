/*
 * Asks the user to confirm exit. On Yes it saves the shared Profile, then either shows
 * AppRaterDialog, whose own buttons decide whether the activity finishes, or finishes the activity
 * directly.
 */
package com.dalnotro.mol.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalnotro.mol.R;
import com.dalnotro.mol.profile.Profile;

public class ExitDialog  extends AlertDialog.Builder {

	private static final String EXIT_MESSAGE = "Exit? Are you sure?";
	private final Activity activity;

	private final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// No shares this listener but does nothing here, so pressing it only lets the dialog
			// close as alert buttons do by default.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				saveProfile();
				if (isNotRatedYet()) {
					new AppRaterDialog(activity).show();
				} else {
					activity.finish();
				}
			}
		}

		private boolean isNotRatedYet() {
			return Profile.getInstance().isNotRatedYet();
		}

		private void saveProfile() {
			Profile.getInstance().saveToFile(activity);
		}
	};

	public ExitDialog(Activity activity) {
		super(activity);
		this.activity = activity;

		setTitle(activity.getString(R.string.app_name));
		setMessage(EXIT_MESSAGE);
		setPositiveButton(R.string.yes, dialogClickListener);
		setNegativeButton(R.string.no, dialogClickListener);
	}
}
