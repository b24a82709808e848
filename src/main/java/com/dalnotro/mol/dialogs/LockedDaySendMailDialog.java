/*
 * Shows a work-in-progress notice rendered in a WebView, with a mail image below it. Tapping the
 * image opens a mail composer addressed to the official_email string and closes the dialog. The
 * builder creates its AlertDialog once in the constructor, and show returns that same instance, so
 * the tap handler dismisses the dialog that is actually on screen.
 */
package com.dalnotro.mol.dialogs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dalnotro.mol.R;

public class LockedDaySendMailDialog extends AlertDialog.Builder implements View.OnClickListener {

	private final Context context;
	private final AlertDialog alertDialog;
	private final static String TITLE = "Work in progress...";

	public LockedDaySendMailDialog(Context context) {
		super(context);
		this.context = context;
		
		setTitle(TITLE);
		View view = View.inflate(context, R.layout.daylockedsendmail, null);
		createMessage(view);
		ImageView gmailButton = (ImageView) view.findViewById(R.id.mainactivity_img_videoemail);
		gmailButton.setOnClickListener(this);
		
		setView(view);
		
		setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
        // Created last, after the view and the close button are set, so the built dialog includes
        // both.
        alertDialog = create();
	}

	/**
	 * Shows alertDialog, the one that the mail image dismisses.
	 */
	@Override
	public AlertDialog show() {
		alertDialog.show();
		return alertDialog;
	}
	
	private void createMessage(View view) {
		WebView message = (WebView) view.findViewById(R.id.message);
		// The string resource is wrapped in a minimal HTML page so the WebView renders it as one
		// justified paragraph.
		String data = "<html><body><p align=\"justify\">";
		data += context.getString(R.string.these_videos_and_meditations_are_currently_in_post_production_please_confirm_your_email_address_and_we_will_inform_you_when_they_are_ready_);
		data += "</p></body></html>";
		message.loadData(data, "text/html", "utf-8");
	}
	
	public void onClick(View v) {
		sendEmail();
		alertDialog.dismiss();
	}
	
	private void sendEmail() {
        String email = context.getString(R.string.official_email);
        String subject = context.getString(R.string.app_name);
        
        // Only the address is percent-encoded. The app name is appended as is, which gives
        // mailto:<encoded address>?subject=<app name>.
        StringBuilder uri = new StringBuilder("mailto:" + Uri.encode(email)); 
        if (subject != null) {
        	uri.append("?subject=" + subject);
        }       
        String uriString = uri.toString();

        // ACTION_SENDTO with a mailto URI is answered only by apps that handle mail addresses.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString));
        try {
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            // No mail app: nothing opens, and the dialog still closes.
        }
	}

}
