/*
 * Builds a three-button rating prompt whose one click listener reads and updates the shared
 * Profile singleton and writes it out with saveToFile. Rate opens the store page only while the
 * profile is not yet rated. Already rated records the rating without opening anything. Later only
 * finishes the host activity.
 */
package com.dalnotro.mol.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalnotro.mol.R;
import com.dalnotro.mol.profile.Profile;

public class AppRaterDialog extends AlertDialog.Builder {

	private final Activity activity;

	/**
	 * One listener serves all three buttons, and the which value tells them apart.
	 */
	private final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			switch (which) {
			// Rate button clicked
			case DialogInterface.BUTTON_POSITIVE:
				if (isNotRatedYet()) {
					// The rated flag is changed before the store launch and saved after it.
					// Because rate swallows a missing store app, the save still runs.
					changeRated();
					rate();
					saveProfile();
				} else {
					// Reached once the profile already counts as rated: no store page opens and
					// the activity finishes.
					activityFinish();
				}
				break;
			// Already rated button clicked
			case DialogInterface.BUTTON_NEGATIVE:
				changeRated();
				saveProfile();
				activityFinish();
				break;
			// Later button clicked
			case DialogInterface.BUTTON_NEUTRAL:
				activityFinish();
				break;
			default:
				break;
			}
		}

		private boolean isNotRatedYet() {
			return Profile.getInstance().isNotRatedYet();
		}

		private void changeRated() {
			Profile.getInstance().changeRated();
		}

		private void rate() {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + activity.getPackageName())));
			} catch (ActivityNotFoundException e) {
				// No store app: nothing opens, and the rated flag is still saved.
			}
		}

		private void saveProfile() {
			Profile.getInstance().saveToFile(activity);
		}

		private void activityFinish() {
			activity.finish();
		}
	};

	public AppRaterDialog(Activity activity) {
		super(activity);
		this.activity = activity;

		setIcon(R.drawable.ic_star_rate_black_18dp);
		setTitle("Rating");
		setMessage(R.string.if_you_enjoy_using_please_take_a_moment_to_rate_it_thanks_for_your_support_);
		setPositiveButton(R.string.rate, dialogClickListener);
		setNegativeButton(R.string.already_ranked, dialogClickListener);
		setNeutralButton(R.string.later, dialogClickListener);
	}

}
