package com.dalnotro.mol.pages.timeline.audio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnotro.mol.R;
import com.dalnotro.mol.dialogs.PermissionDialog;
import com.dalnotro.mol.download.AshokDownloadActivity;
import com.dalnotro.mol.pages.timeline.AbstractMeditationFragment;
import com.dalnotro.mol.pages.timeline.PercentProgressBar;
import com.dalnotro.mol.utils.TimeUtils;
import com.dalnotro.mol.utils.Utils;
import com.dalnotro.mol.webservice.UpdateMediaAssetViewedStatusOnWebServerAsyncTask;
import com.dalnotro.mol.xmlparser.MolAudio;
import com.dalnotro.mol.xmlparser.TimeLine;

/**
 * One audio player driving a MediaPlayer, seekbar, timer and mute button. Pressing play stops the
 * paired player first.
 */
public abstract class MolAudioPlayer implements View.OnClickListener,
		View.OnTouchListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * The id picks which audio of the timeline plays. Only the first player reacts to a local load
	 * failure.
	 */
	public static final int ONE_AUDION_PLAYER = 0;
	public static final int TWO_AUDION_PLAYER = 1;
	private final int playerId;

	private final TimeLine timeLine;
	private final AbstractMeditationFragment abstractMeditationFragment;

	private final PercentProgressBar percentProgressBar;
	private MolAudioPlayer otherAudioPlayer;
	private final MolAudio molAudio;
	private MediaPlayer mediaPlayer;
	private boolean playPressed;
	// true while the player holds its audio, so that it can play, seek and tell its duration
	private boolean prepared;
	private final Handler handler = new Handler();
	private boolean isMuted;
	private final View rootView;

	protected ImageView buttonPlayPause;
	protected ImageView buttonMute;
	protected SeekBar seekBarProgress;
	protected TextView durationTextView;
	protected TextView timerTextView;

	/**
	 * Order matters. molAudio must be set before initView reads it, and setupViews must fill the
	 * views before initView wires listeners onto them.
	 */
	public MolAudioPlayer(int playerId, View rootView, TimeLine timeLine,
			AbstractMeditationFragment abstractMeditationFragment) {
		super();
		this.playerId = playerId;
		this.abstractMeditationFragment = abstractMeditationFragment;
		this.molAudio = (this.playerId == ONE_AUDION_PLAYER) ? timeLine
				.getMolAudio1() : timeLine.getMolAudio2();
		this.rootView = rootView;
		this.timeLine = timeLine;
		percentProgressBar = new PercentProgressBar(timeLine, rootView);
		setupViews(this.rootView);
		initView();
	}

	protected abstract void setupViews(View rootView);

	private void initView() {
		// button events
		if (buttonPlayPause != null) {
			buttonPlayPause.setOnClickListener(this);
		}
		if (buttonMute != null) {
			buttonMute.setOnClickListener(this);
		}
		if (seekBarProgress != null) {
			// Progress is a percentage. A computed 100 at the end is clamped to this max of 99.
			seekBarProgress.setMax(99);
			seekBarProgress.setOnTouchListener(this);
			seekBarProgress.setOnSeekBarChangeListener(this);
		}

		// A downloaded item is created from the local file. Otherwise a bare player is made, and
		// its source is set only when play is pressed.
		if (timeLine.isDownloaded()) {
			initMediaPlayerFromPhone(); // media player instance from phone
		} else {
			initMediaPlayerFromStream(); // media player instance from network stream.
		}
		if (durationTextView != null) { // set the duration given with the audio
			durationTextView.setText(TimeUtils.buildNiceMinFromMin(molAudio.getDuration()));
		}
	}

	private void initMediaPlayerFromPhone() { // initialize media from phone
		try {
			// If create() fails and returns null, the next line throws and lands in the catch.
			mediaPlayer = MediaPlayer.create( // media player instance from phone
					rootView.getContext(),
					Uri.parse(AshokDownloadActivity.FULL_MOL_DIR + molAudio.getFileName()));

			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			prepared = true;
		} catch (Exception e) {
			// Only player one shows the permission dialog and leaves the screen. A failure in
			// player two leaves mediaPlayer null.
			if (playerId == ONE_AUDION_PLAYER) {
				new PermissionDialog(rootView.getContext()).show();

				Utils.backFragment(abstractMeditationFragment);
			}
		}
	}

	private void initMediaPlayerFromStream() { // initialize media player from
												// network stream.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	/** Updates the timer text with the current playing position */
	private void updateCurrentTimer() { // updating the timer
		try {
			timerTextView.setText(TimeUtils.buildMinSecFromMillis(mediaPlayer.getCurrentPosition()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* updates the seekbar from the current position, repeating every second while playing */
	private void primarySeekBarProgressUpdater() {
		try {
			// The float cast avoids integer division, which would give 0 until the end. Example:
			// 30,000 of 120,000 ms gives 25.
			seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
			if (mediaPlayer.isPlaying()) {
				Runnable notification = new Runnable() {
					public void run() {
						updateCurrentTimer();
						primarySeekBarProgressUpdater();
					}
				};
				// Reschedules itself every 1000 ms only while playing. Pausing or stopping ends
				// the chain, and the next play restarts it.
				handler.postDelayed(notification, 1000);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onClick(View v) {
		// Every play-button tap, pause included, goes through AudioPlayAsyncTask, whose
		// onPostExecute toggles play and pause.
		if (v.getId() == buttonPlayPause.getId()) {	// for play button click
			if (otherAudioPlayer != null && otherAudioPlayer.isPlaying()) {
				otherAudioPlayer.stop();
			}
			// Completion handling below runs only after play has been pressed.
			playPressed = true;
			new AudioPlayAsyncTask().execute();
		} else if (v.getId() == buttonMute.getId()) { // toggles mute while the audio is playing
			// Mute taps are ignored while paused.
			if (isPlaying()) {
				isMuted = !isMuted;
				mute(isMuted);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the SeekBar still handles the touch itself.
		if (v.getId() == seekBarProgress.getId()) { // moving the timer while play the audio.
			if (isPlaying()) {
				SeekBar sb = (SeekBar) v;
				startPlayingFromTouch(sb.getProgress());
			}
		}
		return false;
	}

	// when playback finishes, marks the audio as viewed and updates the progress
	public void onCompletion(MediaPlayer mp) {
		// Marks the audio viewed on the server and updates local progress.
		if (playPressed) {
			buttonPlayPause.setImageResource(R.drawable.meditationplay);
			// set the status as viewed related to MediaAsset
			new UpdateMediaAssetViewedStatusOnWebServerAsyncTask(
					rootView.getContext(), molAudio).execute();
			timeLine.updateAudioProgress(molAudio);
			percentProgressBar.updateProgress();
		}
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		seekBarProgress.setSecondaryProgress(percent);
	}

	/* LifeCycle Methods For MediaPlayer */
	public boolean isPlaying() {
		// Returns false when no MediaPlayer was created.
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	private void start() { // start the player during this method calls
		if (!isPlaying()) {
			mediaPlayer.start();
			buttonPlayPause.setImageResource(R.drawable.meditationpause);
		}
	}

	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
			buttonPlayPause.setImageResource(R.drawable.meditationplay);
		}
	}

	public void mute(boolean mute) {
		if (isPlaying()) {
			// Volume is 0 or 1 on both channels.
			mediaPlayer.setVolume((mute) ? 0 : 1, (mute) ? 0 : 1);
			buttonMute.setImageResource((mute) ? R.drawable.meditationmute_off
					: R.drawable.meditationmute_on);
		}
	}

	public void stop() { // stops the player
		try {
			if (isPlaying()) {
				mediaPlayer.stop();
				// A stopped player can't start: a file is prepared again, a stream goes back to
				// idle so that the next play sets its source and prepares it. The seekbar updates
				// end here, as they can't read an idle player.
				if (timeLine.isDownloaded()) {
					mediaPlayer.prepare();
				} else {
					mediaPlayer.reset();
					prepared = false;
				}
				handler.removeCallbacksAndMessages(null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (buttonPlayPause != null) {
			buttonPlayPause.setImageResource(R.drawable.meditationplay);
		}
	}

	public void setOtherAudioPlayer(MolAudioPlayer otherAudioPlayer) {
		this.otherAudioPlayer = otherAudioPlayer;
	}

	/**
	 * Don't use the player after release.
	 */
	public void release() { // stops and releases the media player
		stop();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Seeks when the thumb is released, once the audio is loaded. onTouch also seeks while dragging
	 * during playback.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (prepared) {
			startPlayingFromTouch(seekBar.getProgress());
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	private void startPlayingFromTouch(int progress) { // calculation for the play based on timer offset.
		// Divides before multiplying. Example: 125,000 ms at progress 40 gives 1,250 × 40 = 50,000
		// ms.
		int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100)
				* progress;
		mediaPlayer.seekTo(playPositionInMillisecconds);
		updateCurrentTimer();
	}

	private class AudioPlayAsyncTask extends AsyncTask<String, String, String> {

		private static final String TITLE = "Loading...";// progressbar displaying text.
		private static final String MESSAGE = "Preparing audio meditation...";// progressbar message
		private static final String LOAD_FAILED = "The audio meditation could not be loaded.";
		private ProgressDialog progressDialog;// progressbar instance

		@Override protected void onPreExecute() {
			progressDialog = new ProgressDialog(rootView.getContext());// showing the progressbar
			progressDialog.setTitle(TITLE);
			progressDialog.setMessage(MESSAGE);
			progressDialog.setIndeterminate(false);
			progressDialog.show();
		}

		/**
		 * Runs off the UI thread because prepare() blocks while buffering. The source is set only
		 * on a player that doesn't hold it yet. A failure leaves prepared false for onPostExecute.
		 */
		@Override protected String doInBackground(String... params) {// after click on play button in background this code will be executed.
			try {
				if (!prepared) {
					mediaPlayer.setDataSource(molAudio.getUrl());
					mediaPlayer.prepare(); // might take long! (for buffering, etc)
					prepared = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		// once preparing is done, toggles between play and pause. An audio that couldn't be loaded
		// is told, and the player goes back to idle so that the next tap loads it again.
		@Override protected void onPostExecute(String result) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (!prepared) {
					Toast.makeText(rootView.getContext(), LOAD_FAILED, Toast.LENGTH_LONG).show();
					mediaPlayer.reset();
					return;
				}

				// fall back to the player's duration when none was given
				if (durationTextView.getText().equals("00:00")) {
					durationTextView.setText(TimeUtils.buildMinSecFromMillis(mediaPlayer.getDuration()));
				}

				// Starts if not playing, otherwise pauses, then restarts the seekbar updates.
				if (!mediaPlayer.isPlaying()) {
					start();
				} else {
					pause();
				}

				primarySeekBarProgressUpdater();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
