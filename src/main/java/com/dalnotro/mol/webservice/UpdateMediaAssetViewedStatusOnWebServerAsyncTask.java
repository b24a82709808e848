/*
 * Reports a media asset as viewed and, for an audio asset that counts as a new meditation today,
 * adds its duration to the profile and sends the new total.
 */
package com.dalnotro.mol.webservice;

import android.content.Context;

import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.xmlparser.Media;

public class UpdateMediaAssetViewedStatusOnWebServerAsyncTask extends AbstractWebServiceAsyncTask {
    private final Media media;

    public UpdateMediaAssetViewedStatusOnWebServerAsyncTask(Context context, Media media) {
        super(context);
        this.media = media;
    }

    @Override
    protected String doInBackground(String... args) {
        success = WebJsonParser.getInstance().updateAssetViewedStatusOnServer(media);
        if(media.isAudio() && media.isNewMeditationToday()){
            media.updateLastPlayed();
            Profile.getInstance().addMeditationDurationMinutes(media.getDuration());
            // Not sent when the viewed-status call failed, though the local profile was already
            // updated above.
            success = success && WebJsonParser.getInstance().updateMediationDurationOnServer() ;
        }
        return null;
    }

}
