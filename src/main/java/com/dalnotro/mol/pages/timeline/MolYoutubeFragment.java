/*
 * Embeds a YouTube player for a timeline's video and follows the player's events. The two-argument
 * constructor starts initialization, and on success the player gets this fragment as its state and
 * playback listener, a minimal style and the cued video. Starting or playing the video switches
 * the player to full screen with the default style. An error or the end of the video returns it to
 * the minimal style and pauses it. Finishing a video that played in full screen updates the
 * timeline's video progress, refreshes the percent bar and sends the viewed status to the web
 * server.
 */
package com.dalnotro.mol.pages.timeline;

import android.util.Log;
import android.widget.Toast;

import com.dalnotro.mol.webservice.UpdateMediaAssetViewedStatusOnWebServerAsyncTask;
import com.dalnotro.mol.xmlparser.TimeLine;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class MolYoutubeFragment extends YouTubePlayerSupportFragment
implements YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener,
YouTubePlayer.PlaybackEventListener {

	private final TimeLine timeLine;
	private final PercentProgressBar percentProgressBarView;

	private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

	private YouTubePlayer youTubePlayer;
	private boolean fullScreen;

	/**
	 * Used when the framework restores the fragment. MainActivity then starts over from the splash
	 * screen, so this one is never initialized.
	 */
	public MolYoutubeFragment() {
		this.timeLine = null;
		this.percentProgressBarView = null;
	}

	public MolYoutubeFragment(final TimeLine timeLine,
			final PercentProgressBar percentProgressBarView) {
		Log.d("racer", "Youtube player MolYoutubeFragment constructor");
		this.timeLine = timeLine;
		this.percentProgressBarView = percentProgressBarView;
		// Initialization finishes asynchronously, in either onInitializationFailure or
		// onInitializationSuccess, and both are handled by this fragment.
		initialize(API_KEY, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("racer", "Youtube player onResume");
	}

	private void initPlayer() {
		final String videoId = timeLine.getMolVideo().getYouTubeId();
		Log.d("racer", "Youtube player initPlayer, id =" + videoId);

		youTubePlayer.setPlayerStateChangeListener(this);
		youTubePlayer.setPlaybackEventListener(this);
		youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
		// cueVideo prepares the video without starting playback, so full screen begins only when
		// the user starts it.
		youTubePlayer.cueVideo(videoId);
	}

	@Override
	public void onInitializationFailure(final YouTubePlayer.Provider provider,
			final YouTubeInitializationResult error) {
		final String errorMessage = error.toString();
		// The failure is only shown and logged, and youTubePlayer stays null, so setFullScreen and
		// onDestroy both skip the player.
		Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
		Log.d("racer", "YT errorMessage: " + errorMessage);
	}

	@Override
	public void onInitializationSuccess(final YouTubePlayer.Provider provider,
			final YouTubePlayer player, final boolean wasRestored) {
		Log.d("racer", "Youtube player onInitializationSuccess");
		youTubePlayer = player;
		initPlayer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (youTubePlayer != null) {
			youTubePlayer.release();
			// Nulling the field makes any later setFullScreen call skip the released player.
			youTubePlayer = null;
			Log.d("racer", "Youtube player released");
		}
	}

	void setFullScreen(final boolean fullScreen) {
		// The flag is stored before the player is touched, so isFullScreen reports the requested
		// state even when there is no player or a player call throws.
		this.fullScreen = fullScreen;
		try {
			if (youTubePlayer != null) {
				youTubePlayer
				.setPlayerStyle(fullScreen ? YouTubePlayer.PlayerStyle.DEFAULT
						: YouTubePlayer.PlayerStyle.MINIMAL);
				youTubePlayer.setFullscreen(fullScreen);
				if (!fullScreen) {
					youTubePlayer.pause();
				}
			}
		} catch (final IllegalStateException ex) {
			Log.d("racer", "Youtube player released");
		}
	}

	boolean isFullScreen() {
		return fullScreen;
	}

	@Override
	public void onAdStarted() {
	}

	@Override
	public void onError(final YouTubePlayer.ErrorReason reason) {
		setFullScreen(false);
		Log.d("racer", "YouTube error occurred: " + reason);
	}

	@Override
	public void onLoaded(final String arg0) {
	}

	@Override
	public void onLoading() {
	}

	@Override
	public void onVideoEnded() {
		// The flag is true only after onVideoStarted or onPlaying and until the next
		// setFullScreen(false), so an end reached in any other state records nothing.
		if (fullScreen) {
			Log.d("racer", "YT ended");
			setFullScreen(false);
			timeLine.updateVideoProgress();
			percentProgressBarView.updateProgress();
			new UpdateMediaAssetViewedStatusOnWebServerAsyncTask(
					getActivity(), timeLine.getMolVideo()).execute();
		}
	}

	@Override
	public void onVideoStarted() {
		Log.d("racer", "YT started");
		setFullScreen(true);
	}

	@Override
	public void onBuffering(final boolean arg0) {
	}

	@Override
	public void onPaused() {
	}

	@Override
	public void onPlaying() {
		Log.d("racer", "YT onPlaying");
		setFullScreen(true);
	}

	@Override
	public void onSeekTo(final int arg0) {
	}

	@Override
	public void onStopped() {
	}
}
