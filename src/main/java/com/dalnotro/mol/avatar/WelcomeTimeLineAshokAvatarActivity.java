package com.dalnotro.mol.avatar;

/**
 * When closed it opens the TIMELINE message, so two avatar screens are shown in a row.
 */
public class WelcomeTimeLineAshokAvatarActivity extends AshokAvatarActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Not when the screen is only recreated, such as on a rotation.
        if (isFinishing())
            AshokMessage.showActualAvatar(this, AshokMessage.TIMELINE);
    }

}
