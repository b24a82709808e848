/*
 * Shows one avatar message and closes on any touch. The text comes from an AshokMessage enum extra
 * when present. Otherwise it comes from an int day index into the day_complete_avatar_texts array.
 * When neither is present, the text view is left as the layout defines it.
 */
package com.dalnotro.mol.avatar;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.dalnotro.mol.R;
import com.dalnotro.mol.customview.LinkCorbertRegularTextView;

public class AshokAvatarActivity extends Activity {

    public static final String MESSAGE_ID = "ASHOK_MESSAGE_ID_STRING";
    public static final String MESSAGE_ID_ENUM = "ASHOK_MESSAGE_ID_ENUM";

    protected AshokMessage ashokMessage;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ashok_message);

        initMessage();
    }

    private void initMessage() {

        String message = null;

        // The enum extra takes precedence over the day index.
        ashokMessage = (AshokMessage)getIntent().getSerializableExtra(MESSAGE_ID_ENUM);
        if(ashokMessage != null)
            message = ashokMessage.getMessage(this);
        else {
            int dayId = getIntent().getIntExtra(MESSAGE_ID, -1);
            // A missing extra gives -1 and no text. The index must lie within the array; for
            // example, 0 picks its first entry.
            if (-1 < dayId) {
                String[] messages = getResources().getStringArray(R.array.day_complete_avatar_texts);
                message = messages[dayId];
            }
        }

        if(message != null) {
            LinkCorbertRegularTextView messageTextView = (LinkCorbertRegularTextView) findViewById(R.id.ashok_message_textview);
            messageTextView.setText(message);
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {

        // Every touch event, including the first down event, closes the screen.
        finish();
        return super.onTouchEvent(ev);
    }
}
