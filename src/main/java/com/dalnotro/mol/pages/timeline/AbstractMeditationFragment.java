/*
 * Base fragment for one timeline entry's detail page; subclasses add their media views through
 * initializationViews. The TimeLine constructor records whether either audio file already exists
 * on disk, and that flag drives the download button's visibility. onCreateView inflates the layout
 * the TimeLine picks, fills the headings and the progress bar, calls the subclass hook, then wires
 * the download button and the optional email, Facebook, Twitter and WhatsApp share buttons. The
 * download button is re-evaluated on resume, and when the view is destroyed the owning
 * TimeLineFragment is asked to refresh this entry.
 */
package com.dalnotro.mol.pages.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.avatar.AshokMessage;
import com.dalnotro.mol.download.AshokDownloadActivity;
import com.dalnotro.mol.facebook.MolFacebook;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.twitter.MolTwitterDialog;
import com.dalnotro.mol.utils.EmailUtils;
import com.dalnotro.mol.whatsapp.MolWhatsAppDialog;
import com.dalnotro.mol.xmlparser.TimeLine;

import java.io.File;

public abstract class AbstractMeditationFragment extends Fragment {

    public static final String DAYTAG = "DAYTAG";
    /**
     * Intent extra key under which the download button passes the timeline's day id to
     * AshokDownloadActivity.
     */
    public static final String BUNDLE_TIMELINE_ID = "TIMELINE_ID";

    /**
     * Created in initTimeProgressBarAndHeadings before initializationViews is called, so
     * subclasses can use it from that hook on.
     */
    protected PercentProgressBar percentProgressBarView;
    protected TimeLine timeLine;
    private Button downloadButton;
    private TimeLineFragment timeLineFragment;

    /**
     * Store pages for Android and iOS, appended to the longer share messages.
     */
    private static final String MOL_ANDROID_LINK = "http://play.google.com/store/apps/details?id=com.dalnotro.mol";
    private static final String MOL_IOS_LINK = "https://itunes.apple.com/us/app/meaning-life-experiment/id1003928310";

    /**
     * Leaves timeLine null, so onCreateView inflates nothing and returns null.
     */
    public AbstractMeditationFragment() {
    }

    protected AbstractMeditationFragment(TimeLine timeLine, TimeLineFragment timeLineFragment) {
        this.timeLine = timeLine;
        this.timeLineFragment = timeLineFragment;
        // The downloaded flag is computed once here; setDownloadButtonVisibility later only reads
        // it.
        timeLine.setDownloaded(checkDownLoadedMeditations());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (timeLine != null) {
            // The TimeLine chooses the layout, so some of the optional views below may be absent
            // from it.
            int layoutID = TimeLine.takeFragmentLayout(timeLine);

            view = inflater.inflate(layoutID, container, false);

            // Order matters: the headings and the progress bar come before the subclass hook, and
            // the share buttons are wired last against whichever views the layout contains.
            initTimeProgressBarAndHeadings(view);

            initializationViews(view);

            initDownloadButton(view);

            initFacebookVideoShareButton(view);
            initFacebookAudioShareButton(view);

            initTwitterVideoShareButton(view);
            initTwitterAudioShareButton(view);

            initEmailVideoShareButton(view);
            initEmailAudioShareButton(view);

            initWhatsAppVideoShareButton(view);
            initWhatsAppAudioShareButton(view);
        }
        return view;
    }

    private void initDownloadButton(final View rootView) {
        downloadButton = (Button) rootView.findViewById(R.id.meditation_download_button);
        if (downloadButton != null) {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes only the day id as an extra, not the TimeLine object.
                    Intent intent = new Intent(rootView.getContext(), AshokDownloadActivity.class);
                    intent.putExtra(BUNDLE_TIMELINE_ID, timeLine.getDayId());
                    getActivity().startActivity(intent);
                }
            });
            // Applied immediately so an entry already marked downloaded never shows the button.
            setDownloadButtonVisibility();
        }
    }

    private void setDownloadButtonVisibility() {
        if (downloadButton != null) {
            // GONE rather than INVISIBLE, so the hidden button also gives up its layout space.
            downloadButton.setVisibility(timeLine.isDownloaded() ? View.GONE : View.VISIBLE);
        }
    }

    private boolean checkDownLoadedMeditations() {
        boolean audio1Downloaded = false,
                audio2Downloaded = false;

        // A missing audio object counts as not downloaded; the result is true if either file
        // exists, so an entry with no audio at all gives false.
        if (timeLine.getMolAudio1() != null && checkFileExisting(getActivity(), timeLine.getMolAudio1().getFileName())) {
            audio1Downloaded = true;
        }

        if ((timeLine.getMolAudio2() != null && checkFileExisting(getActivity(), timeLine.getMolAudio2().getFileName()))) {
            audio2Downloaded = true;
        }

        return audio1Downloaded || audio2Downloaded;
    }

    private boolean checkFileExisting(Context context, String fileName) {
        // Plain string concatenation of the download directory constant and the file name; only
        // existence is checked, not size or content.
        String fullPath = AshokDownloadActivity.FULL_MOL_DIR + fileName;
        File file = new File(fullPath);
        return file.exists();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView so the activity is attached when the avatar
        // message is shown.
        initAvatar();
    }

    private void initAvatar() {
        Profile profile = Profile.getInstance();
        // All three conditions must hold, checked left to right with short-circuit; the profile's
        // start-of-day flag is changed only after the message is shown.
        if (profile.isInitialStartOfDay() && profile.isLoggedIn() && timeLine.isMeditation()) {
            AshokMessage.showActualAvatar(getActivity(), AshokMessage.DAY);
            profile.changeInitialStartOfDay();
        }
    }

    /**
     * Subclasses create their player or other media views here; the root view is already inflated
     * and the headings are set.
     */
    protected abstract void initializationViews(View view);

    private void initTimeProgressBarAndHeadings(View rootView) {
        TextView audioHeadingTextView = (TextView) rootView.findViewById(R.id.meditation_txt_playerheading);

        // Only the player heading is optional; the estimated time, day bubble and close views
        // below are used without a null check, so every layout returned by takeFragmentLayout must
        // contain them.
        if (audioHeadingTextView != null) {
            audioHeadingTextView.setText(timeLine.buildAudioTitle());
        }

        TextView estimatedTimeTextView = (TextView) rootView.findViewById(R.id.meditation_txt_estimatedtime);
        estimatedTimeTextView.setText(timeLine.buildEstimatedTime());

        TextView dayWithBubbleTextView = (TextView) rootView.findViewById(R.id.meditation_txt_day);
        dayWithBubbleTextView.setText(timeLine.getDayTitle());
        // The bubble background comes from the color TimeLineColor assigns to this entry.
        dayWithBubbleTextView.setBackgroundResource(TimeLineColor.getColorByTimeLine(timeLine).getBubbleResource());

        ImageView closeImageView = (ImageView) rootView.findViewById(R.id.meditation_img_close);

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing pops the back stack instead of finishing the activity.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        percentProgressBarView = new PercentProgressBar(timeLine, rootView);
        percentProgressBarView.updateProgress();
    }

    private void initEmailVideoShareButton(View rootView) {
        final ImageView emailImageView = (ImageView) rootView.findViewById(R.id.meditation_img_videoemail);
        if (emailImageView != null) {
            emailImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the video message on each click rather than once at setup.
                    String videoMessage = buildVideoMessage(timeLine);
                    EmailUtils.loginToGmail(AbstractMeditationFragment.this.getActivity(), videoMessage);
                }
            });
        }
    }

    private void initEmailAudioShareButton(View rootView) {
        final ImageView emailImageView = (ImageView) rootView.findViewById(R.id.meditation_img_audioemail);
        if (emailImageView != null && timeLine.getMolAudio1() != null) {
            // Built once at setup from the timeline's title, not the first audio's title that the
            // Facebook, Twitter and WhatsApp audio messages use.
            final String emailMessage = "I have just completed the meditation title " + timeLine.getTitle()
                    + " from the Meaning Of Life Experiment App.\n\nClick here to download the app: " + "\nfor Android: " + MOL_ANDROID_LINK + "\n"
                    + "\nfor iOS: " + MOL_IOS_LINK + "\n";

            emailImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmailUtils.loginToGmail(AbstractMeditationFragment.this.getActivity(), emailMessage);
                }
            });
        }
    }

    private void initFacebookAudioShareButton(View rootView) {
        ImageView facebookForAudioImageView = (ImageView) rootView.findViewById(R.id.meditation_img_audiofacebook);
        if (facebookForAudioImageView != null && timeLine.getMolAudio1() != null) {
            // Includes the day title, the first audio's title and both store links.
            final String audioMessage = "I have just completed the " + timeLine.getDayTitle()
                    + ": " + timeLine.getMolAudio1().getTitle() + " from the Meaning Of Life Experiment App.\n\n"
                    + "Click here to download the app: " + "\nfor Android: " + MOL_ANDROID_LINK + "\n"
                    + "\nfor iOS: " + MOL_IOS_LINK + "\n";

            facebookForAudioImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MolFacebook(getActivity()).postMessageToWall(audioMessage);
                }
            });
        }
    }

    private void initFacebookVideoShareButton(View rootView) {
        ImageView facebookForVideoImageView = (ImageView) rootView.findViewById(R.id.meditation_img_videofacebook);
        if (facebookForVideoImageView != null && timeLine.getMolVideo() != null) {
            final String videoMessage = buildVideoMessage(timeLine);

            facebookForVideoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video variant passes the TimeLine along with the message.
                    new MolFacebook(getActivity()).postMessageToWall(videoMessage, timeLine);
                }
            });
        }
    }

    private void initTwitterAudioShareButton(View rootView) {
        ImageView twitterForAudioImageView = (ImageView) rootView.findViewById(R.id.meditation_img_audiotwitter);
        if (twitterForAudioImageView != null && timeLine.getMolAudio1() != null) {
            // Shorter text without the store links.
            final String audioMessage = "I have just completed the " + timeLine.getDayTitle()
                    + ": " + timeLine.getMolAudio1().getTitle() + " from the Meaning Of Life Experiment App.";

            twitterForAudioImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MolTwitterDialog(getActivity(), audioMessage).show();
                }
            });
        }
    }

    private void initTwitterVideoShareButton(View rootView) {
        ImageView twitterForVideoImageView = (ImageView) rootView.findViewById(R.id.meditation_img_videotwitter);
        if (twitterForVideoImageView != null && timeLine.getMolVideo() != null) {
            // Same full video message as the email and WhatsApp video shares.
            final String videoMessage = buildVideoMessage(timeLine);

            twitterForVideoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MolTwitterDialog(getActivity(), videoMessage).show();
                }
            });
        }
    }

    private void initWhatsAppAudioShareButton(View rootView) {
        ImageView whatsAppForAudioImageView = (ImageView) rootView.findViewById(R.id.meditation_img_audiowhatsapp);
        if (whatsAppForAudioImageView != null && timeLine.getMolAudio1() != null) {
            // Same text as the Twitter audio message.
            final String audioMessage = "I have just completed the " + timeLine.getDayTitle()
                    + ": " + timeLine.getMolAudio1().getTitle() + " from the Meaning Of Life Experiment App.";

            whatsAppForAudioImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MolWhatsAppDialog(getActivity(), audioMessage).show();
                }
            });
        }
    }

    private void initWhatsAppVideoShareButton(View rootView) {
        ImageView whatsAppForVideoImageView = (ImageView) rootView.findViewById(R.id.meditation_img_videowhatsapp);
        if (whatsAppForVideoImageView != null && timeLine.getMolVideo() != null) {
            final String videoMessage = buildVideoMessage(timeLine);

            whatsAppForVideoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MolWhatsAppDialog(getActivity(), videoMessage).show();
                }
            });
        }
    }

    private String buildVideoMessage(TimeLine timeLine) {
        int dayId = timeLine.getDayId();
        // Five %s placeholders, filled in order: day label, title, YouTube URL, iOS link, Android
        // link.
        String videoMessage = "I'm taking the Meaning of Life Experiment!\n\n"
                + "I've just watched %s: %s.\n\n"
                + "Here is the link to the YouTube video : %s\n\n"
                + "You can download the free App here for iOS: %s\n\n" + "for Android: %s";

        // A positive day id gives a label such as DAY 3; zero or a negative id gives INTRODUCTION
        // VIDEO.
        videoMessage = String.format(videoMessage, (dayId > 0 ? "DAY " + dayId : "INTRODUCTION VIDEO"), timeLine.getTitle(),
                timeLine.getMolVideo().getYouTubeUrl(), MOL_IOS_LINK, MOL_ANDROID_LINK
        );
        return videoMessage;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the visibility from the timeline's downloaded flag after returning, e.g. from
        // the download screen.
        setDownloadButtonVisibility();
    }

    @Override
    public void onDestroyView() {
        // Null when the no-argument constructor was used; the list refresh runs before
        // super.onDestroyView.
        if (timeLineFragment != null) {
            timeLineFragment.refreshList(timeLine);
        }
        super.onDestroyView();
    }
}
