/*
 * Offers four share targets, Facebook, Twitter, email and WhatsApp, each sending the share_message
 * string through its own helper, and closes itself after any tap. The context must be a
 * MainActivity, because the constructor casts it. The dialog is shown through showAlert, which
 * creates and keeps the AlertDialog that onClick later dismisses.
 */
package com.dalnotro.mol.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dalnotro.mol.MainActivity;
import com.dalnotro.mol.R;
import com.dalnotro.mol.facebook.MolFacebook;
import com.dalnotro.mol.menuview.ExperimentalWorkSubMenuItem;
import com.dalnotro.mol.twitter.MolTwitterDialog;
import com.dalnotro.mol.utils.EmailUtils;
import com.dalnotro.mol.whatsapp.MolWhatsAppDialog;

public class ShareExperimentDialog extends AlertDialog.Builder implements View.OnClickListener {

	/**
	 * Stays null until showAlert runs, and onClick dismisses this instance.
	 */
	private AlertDialog alertDialog;
	private final MainActivity activity;

	public ShareExperimentDialog(Context context) {
		super(context);
		this.activity = (MainActivity) context;
		
		setTitle(ExperimentalWorkSubMenuItem.FOURTH.getTitle());
		View view = View.inflate(activity, R.layout.shareexperiment, null);

		view.findViewById(R.id.mainactivity_img_videofacebook).setOnClickListener(this);
		view.findViewById(R.id.mainactivity_img_videotwitter).setOnClickListener(this);
		view.findViewById(R.id.mainactivity_img_videoemail).setOnClickListener(this);
		view.findViewById(R.id.mainactivity_img_videowhatsapp).setOnClickListener(this);

		setView(view);

		setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
	}

	public void showAlert() {
		alertDialog = create();
		alertDialog.show();
	}

	public void onClick(View v) {
		String message = activity.getString(R.string.share_message);
		// The message is read on each tap and the tapped view's id picks the helper. The dialog is
		// dismissed after whichever helper runs.
		switch (v.getId()) {
		case R.id.mainactivity_img_videofacebook:
			new MolFacebook(activity).postMessageToWall(message);
			break;
		case R.id.mainactivity_img_videotwitter:
			new MolTwitterDialog(activity, message).show();
			break;
		case R.id.mainactivity_img_videoemail:
			EmailUtils.loginToGmail(activity, message);
			break;
		case R.id.mainactivity_img_videowhatsapp:
			new MolWhatsAppDialog(activity, message).show();
			break;
		}
		alertDialog.dismiss();
	}

}
