// Stand-in (stubs/): part of the YouTube Android player, which no registry serves.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the YouTube player's support fragment (not served by any registry; YouTube can't
 * be reached). It plays no picture: its view shows the cued video's id. Once it has a view it
 * reports success to the listener given to initialize. A tap on the view plays the cued video to
 * its end: started and playing are raised at once, ended when the main thread next runs, unless
 * the player was paused before.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener onInitializedListener;
    private final Player player = new Player();
    private TextView videoView;

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        onInitializedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new TextView(inflater.getContext());
        videoView.setGravity(Gravity.CENTER);
        videoView.setBackgroundColor(Color.BLACK);
        videoView.setTextColor(Color.WHITE);
        videoView.setText(player.videoId);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.play();
            }
        });
        return videoView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reported once, the first time there is a view.
        final YouTubePlayer.OnInitializedListener listener = onInitializedListener;
        onInitializedListener = null;
        if (listener != null) {
            listener.onInitializationSuccess(this, player, false);
        }
    }

    private final class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private PlayerStyle style = PlayerStyle.DEFAULT;
        private String videoId;
        private boolean fullscreen;
        private boolean playing;

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
            if (videoView != null) {
                videoView.setText(videoId);
            }
        }

        @Override
        public void pause() {
            if (playing) {
                playing = false;
                playbackListener.onPaused();
            }
        }

        @Override
        public void release() {
            pause();
            stateListener = null;
            playbackListener = null;
            videoId = null;
        }

        void play() {
            if (videoId == null || playing || stateListener == null) {
                return;
            }
            playing = true;
            stateListener.onVideoStarted();
            playbackListener.onPlaying();
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    if (playing) {
                        playing = false;
                        stateListener.onVideoEnded();
                    }
                }
            });
        }

        @Override
        public String toString() {
            return "YouTubePlayer [video=" + videoId + ", style=" + style + ", fullscreen=" + fullscreen + "]";
        }
    }
}
