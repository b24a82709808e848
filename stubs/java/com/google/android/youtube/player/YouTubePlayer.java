// Stand-in (stubs/): part of the YouTube Android player, which no registry serves.
package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android player API (not served by any registry): the player interface
 * and the listener and enum types the app names. YouTubePlayerSupportFragment holds the one
 * implementation.
 */
public interface YouTubePlayer {

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStyle(PlayerStyle style);

    void setFullscreen(boolean fullscreen);

    void cueVideo(String videoId);

    void pause();

    void release();

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    enum PlayerStyle {
        DEFAULT, MINIMAL
    }

    /** The stand-in raises no errors. */
    enum ErrorReason {
    }
}
