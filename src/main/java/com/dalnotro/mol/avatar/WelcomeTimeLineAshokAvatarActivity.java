package com.dalnotro.mol.avatar;

/**
 * When destroyed it opens the TIMELINE message, so two avatar screens are shown in a row.
 */
public class WelcomeTimeLineAshokAvatarActivity extends AshokAvatarActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AshokMessage.showActualAvatar(this, AshokMessage.TIMELINE);
    }

}
