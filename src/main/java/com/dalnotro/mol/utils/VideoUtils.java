/*
 * Opens a YouTube URL through a view intent with a full-screen extra, then shows a toast
 * announcing it.
 */
package com.dalnotro.mol.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class VideoUtils {

    private static final String YOUTUBE_START_MESSAGE = "Starting youtube video...";

    private VideoUtils() {
    }

    public static void startYouTubeVideo(Context context, String youtubeUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
        intent.putExtra("force_fullscreen", true);
        // startActivity throws when no app can handle the URL, and in that case the toast is never
        // shown.
        context.startActivity(intent);
        Utils.Toast(context, YOUTUBE_START_MESSAGE);
    }
}
