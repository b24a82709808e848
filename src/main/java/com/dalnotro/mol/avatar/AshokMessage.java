/*
 * Pairs each avatar message with a string resource id, which getMessage resolves through a
 * Context. The static helpers start the avatar screens in one of two ways. One sends an enum
 * constant under MESSAGE_ID_ENUM, which AshokAvatarActivity reads back with getSerializableExtra.
 * The other sends a timeline's int day id under MESSAGE_ID, so the activity finds no enum and
 * reads the day text from its string array instead.
 */
package com.dalnotro.mol.avatar;

import android.content.Context;
import android.content.Intent;

import com.dalnotro.mol.R;
import com.dalnotro.mol.xmlparser.TimeLine;

public enum AshokMessage {

    WELCOME(R.string.ashok_message_welcome),
    ACCOUNT(R.string.ashok_message_account),
    SLIDER(R.string.ashok_message_slider),
    TIMELINE(R.string.ashok_message_timeline),
    DAY(R.string.ashok_message_day),
    COMPLETE_10_DAY(R.string.ashok_message_complete_10_day),
    MEDITATION_GOAL(R.string.ashok_message_meditation_goal),
    HOW_ARE_YOU_FEELING_WELCOME(R.string.ashok_message_how_are_you_feeling_welcome),
    SORRY_TO_HEAR_THAT(R.string.sorry_to_hear_that_here_are_some_tools_that_help_me_)
    ;

    private final int resId;

    public static void showActualAvatar(Context context, AshokMessage message) {

        Intent intent = new Intent(context, AshokAvatarActivity.class);
        // Enum constants are Serializable, so the constant itself travels in the intent.
        intent.putExtra(AshokAvatarActivity.MESSAGE_ID_ENUM, message);
        context.startActivity(intent);
    }

    /**
     * Opens the welcome subclass with HOW_ARE_YOU_FEELING_WELCOME. When that screen is closed it
     * opens the TIMELINE message.
     */
    public static void showTimeLineWelcomeAvatar(Context context) {

        Intent intent = new Intent(context, WelcomeTimeLineAshokAvatarActivity.class);
        intent.putExtra(WelcomeTimeLineAshokAvatarActivity.MESSAGE_ID_ENUM, HOW_ARE_YOU_FEELING_WELCOME);
        context.startActivity(intent);
    }

    public static void showCompleteDayAvatar(Context context, TimeLine timeLine) {

        Intent intent = new Intent(context, AshokAvatarActivity.class);

        // With no enum extra set, the activity uses this id as an index into its day text array.
        int dayId = timeLine.getDayId();
        intent.putExtra(AshokAvatarActivity.MESSAGE_ID, dayId);

        context.startActivity(intent);
    }

    private AshokMessage(int id) {
        resId = id;
    }

    public int getResourceId() {
        return resId;
    }

    public String getMessage(Context context) {
        return context.getString(resId);
    }
}
