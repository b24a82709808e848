/*
 * Informational dialog saying that a bonus day stays locked until every day has been completed.
 * Its single OK button just dismisses it, with nothing else happening.
 */
package com.dalnotro.mol.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalnotro.mol.R;

public class LockedBonusDialog extends AlertDialog.Builder {

	private static final String MESSAGE = "To unlock a bonus day, please ensure you have completed all the days.";
	
	public LockedBonusDialog(Context context) {
		super(context);
		setTitle(R.string.bonus);
		setMessage(MESSAGE);

		setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
	}

}
