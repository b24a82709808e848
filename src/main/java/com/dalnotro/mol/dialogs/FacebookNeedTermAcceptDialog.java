/*
 * Same as the Email variant of NeedAcceptTermDialog, except that its message names the FaceBook
 * login instead.
 */
package com.dalnotro.mol.dialogs;

import android.content.Context;

public class FacebookNeedTermAcceptDialog extends NeedAcceptTermDialog {

	private static final String MESSAGE = "You need to check the Terms and Conditions " + "to proceed with the FaceBook login.";

	public FacebookNeedTermAcceptDialog(Context context) {
		super(context);
		setMessage(MESSAGE);
	}

}
