/*
 * Shows a one-button reminder to rate again after ten days. Pressing OK starts
 * SliderRatingsFragment as an activity with the RERATE_TAG extra set to true.
 */
package com.dalnotro.mol.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalnotro.mol.termscreen.SliderRatingsFragment;

public class BackToHappinessScaleDialog extends AlertDialog.Builder {

	private static final String TITLE = "Rate yourself";
	private static final String MESSAGE = "After 10 days, please rate yourself again!";

	/**
	 * The context is final because the anonymous OK listener captures it and later uses it both to
	 * build the intent and to start it.
	 */
	public BackToHappinessScaleDialog(final Context context) {
		super(context);
		setTitle(TITLE);
		setMessage(MESSAGE);

		setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Dismissed first, then the rating screen starts with the RERATE_TAG extra set to
				// true.
				dialog.dismiss();

				Intent goingTo = new Intent(context, SliderRatingsFragment.class);
				goingTo.putExtra(SliderRatingsFragment.RERATE_TAG, true);
				context.startActivity(goingTo);
			}
		});
	}
}
