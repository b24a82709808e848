/*
 * Reuses NeedAcceptTermDialog as it is and only swaps in a message that names the Email login.
 */
package com.dalnotro.mol.dialogs;

import android.content.Context;

public class EmailNeedTermAcceptDialog extends NeedAcceptTermDialog {

	private static final String MESSAGE = "You need to check the Terms and Conditions " + "to proceed with the Email login.";

	public EmailNeedTermAcceptDialog(Context context) {
		super(context);
		setMessage(MESSAGE);
	}

}
