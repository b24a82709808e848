/*
 * Fills a day's journal views into a shared root view and saves the answers back into the Journal
 * objects, the profile file and the web server. There are two modes. In the first,
 * generateJournals shows every question, with the last one in the reflection field, and its save
 * button updates progress and may prompt a re-rate. In the second,
 * generateGrateFulJournalForJournalsPage shows only the "3 things" question and hides the
 * reflection widgets. Both modes wire the same meditation_btn_save button, so whichever one ran
 * last decides what a click does.
 */
package com.dalnotro.mol.pages.journals;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnotro.mol.R;
import com.dalnotro.mol.avatar.AshokMessage;
import com.dalnotro.mol.dialogs.BackToHappinessScaleDialog;
import com.dalnotro.mol.pages.timeline.PercentProgressBar;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.utils.Utils;
import com.dalnotro.mol.webservice.UpdateJournalOnWebServerAsyncTask;
import com.dalnotro.mol.xmlparser.Journal;
import com.dalnotro.mol.xmlparser.TimeLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JournalPage {
    private static final String PREFIX_3_THINGS = "3 things";
    private static final int RERATE_DELAY = 1000;
    private final List<Journal> journals;
    /**
     * Built by generateJournals. Its index i holds the editor for journals.get(i), which
     * saveAnswers and checkExistingAnswers rely on.
     */
    private List<EditText> journalEditTextList;
    private final View rootView;
    private final TimeLine timeLine;
    private Journal gratitudeAnswerJournal;
    private EditText gratitudeJournalEditText;
    private PercentProgressBar percentProgressBar;

    public JournalPage(final TimeLine timeLine, final List<Journal> journals, final View rootView) {
        this.timeLine = timeLine;
        this.journals = journals;
        this.rootView = rootView;
    }

    public JournalPage(final TimeLine timeLine, final View rootView) {
        this(timeLine, timeLine.getJournalsList(), rootView);
    }

    public void generateJournals(final FragmentActivity fragmentActivity) {
        if (!journals.isEmpty()) {
            final LinearLayout journalLayout = (LinearLayout) rootView.findViewById(R.id.meditation_lnr_journalscontainer);
            journalLayout.removeAllViews();
            journalEditTextList = new ArrayList<EditText>();
            final int lastJournalIndex = journals.size() - 1;
            // Every journal except the last gets an inflated row. For example, with four journals,
            // rows are made for indices 0 to 2, index 3 goes to the reflection field, and the list
            // ends up with four editors in journal order.
            for (int i = 0; i < lastJournalIndex; i++) {
                final Journal journal = journals.get(i);
                final View view = View.inflate(rootView.getContext(), R.layout.meditation_journal_screen, null);
                setQuestionTextView(journal, view);

                final EditText answerEditText = (EditText) view.findViewById(R.id.meditation_txt_journal1);
                answerEditText.setTypeface(null, Typeface.ITALIC);
                answerEditText.setText(journal.getRemarks());
                journalLayout.addView(view);
                journalEditTextList.add(answerEditText);
            }
            final TextView reflectionQuestionTextView = (TextView) rootView.findViewById(R.id.meditation_lbl_reflection);
            final EditText reflectionAnswerEditText = (EditText) rootView.findViewById(R.id.meditation_txt_reflection);
            reflectionQuestionTextView.setText(journals.get(lastJournalIndex).getQuestion());
            reflectionAnswerEditText.setText(journals.get(lastJournalIndex).getRemarks());
            reflectionAnswerEditText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    Log.d("racer", "onClick: " + timeLine.getDayId());
                }
            });

            journalEditTextList.add(reflectionAnswerEditText);

            initSaveButton(fragmentActivity);
        } else {
            // With no journals, the whole journals section is hidden and no save listener is
            // attached.
            rootView.findViewById(R.id.meditation_lnr_journals).setVisibility(View.GONE);
        }
    }

    private void setQuestionTextView(final Journal journal, final View view) {
        final TextView questionTextView = (TextView) view.findViewById(R.id.meditation_lbl_journal1);
        questionTextView.setText(journal.getQuestion());
    }

    public void generateGrateFulJournalForJournalsPage() {
        if (journals.isEmpty()) {
            rootView.findViewById(R.id.meditation_lnr_journals).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.meditation_lnr_journals).setVisibility(View.VISIBLE);
            final LinearLayout journalLayout = (LinearLayout) rootView.findViewById(R.id.meditation_lnr_journalscontainer);
            journalLayout.removeAllViews();
            // The index is found before any view is inflated, so the question and the stored
            // answer come from the same journal.
            final int gratefulJournalId = find3GratefulThingsIndex();
            gratitudeAnswerJournal = journals.get(gratefulJournalId);
            final View view = View.inflate(rootView.getContext(), R.layout.meditation_journal_screen, null);
            final TextView questionTextView = (TextView) view.findViewById(R.id.meditation_lbl_journal1);
            gratitudeJournalEditText = (EditText) view.findViewById(R.id.meditation_txt_journal1);
            gratitudeJournalEditText.setTypeface(null, Typeface.ITALIC);
            questionTextView.setText(gratitudeAnswerJournal.getQuestion());
            gratitudeJournalEditText.setText(gratitudeAnswerJournal.getRemarks());
            // On a locked day, the answer editor is hidden but the question is still shown.
            gratitudeJournalEditText.setVisibility(timeLine.isLocked() ? View.GONE : View.VISIBLE);
            gratitudeJournalEditText.requestFocus();
            journalLayout.addView(view);

            // These reflection widgets belong to the generateJournals layout, so they are hidden
            // here to leave only the gratitude question.
            rootView.findViewById(R.id.meditation_journal_reflections_lbl).setVisibility(View.GONE);
            rootView.findViewById(R.id.meditation_lbl_myreflection).setVisibility(View.GONE);
            rootView.findViewById(R.id.meditation_lbl_reflection).setVisibility(View.GONE);
            rootView.findViewById(R.id.meditation_txt_reflection).setVisibility(View.GONE);

            initGratitudeSaveButton();
        }
    }

    private int find3GratefulThingsIndex() {
        // The default is the second-to-last journal. The first question whose lowercase text
        // starts with "3 things" replaces it. Using Locale.US keeps the lowercasing from depending
        // on the device language.
        int ret = journals.size() - 2;
        for (int i = 0; i < journals.size(); i++) {
            if (journals.get(i).getQuestion().toLowerCase(Locale.US).startsWith(PREFIX_3_THINGS)) {
                ret = i;
                break;
            }
        }

        return ret;
    }

    /**
     * Needs generateJournals to have run first, since the click handler reads journalEditTextList.
     * Answers are always saved and the activity is always sent back, but progress, re-rate and the
     * completion avatar are handled only when every field is filled.
     */
    public void initSaveButton(final FragmentActivity fragmentActivity) {
        final Button saveButton = (Button) rootView.findViewById(R.id.meditation_btn_save);

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Utils.hideKeyboard(v);
                saveAnswers();
                if (checkExistingAnswers()) {
                    timeLine.updateJournalsProgress();
                    checkRerateNeeded();

                    // The progress bar is optional and only updated if setPercentProgressBar
                    // supplied one before the click.
                    if (percentProgressBar != null) {
                        percentProgressBar.updateProgress();

                        if (timeLine.isDone()) {
                            AshokMessage.showCompleteDayAvatar(rootView.getContext(), timeLine);
                        }

                    }
                }

                Toast.makeText(rootView.getContext(), R.string.journals_saved, Toast.LENGTH_LONG).show();
                fragmentActivity.onBackPressed();
            }
        });
    }

    public void initGratitudeSaveButton() {
        final Button saveButton = (Button) rootView.findViewById(R.id.meditation_btn_save);

        // On a locked day the save button is hidden and no listener is set, which matches the
        // answer editor being hidden above.
        if (timeLine.isLocked()) {
            saveButton.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    Utils.hideKeyboard(v);
                    saveAnswerFromGratitudeJournal();
                    Toast.makeText(rootView.getContext(), R.string.journals_saved, Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    private void checkRerateNeeded() {
        if (timeLine.isRerateNeeded()) {
            // The dialog and the ten-day avatar are shown RERATE_DELAY milliseconds (one second)
            // after the save, and run through the root view's message queue.
            rootView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    new BackToHappinessScaleDialog(rootView.getContext()).show();
                    AshokMessage.showActualAvatar(rootView.getContext(), AshokMessage.COMPLETE_10_DAY);
                }
            }, RERATE_DELAY);
        }
    }

    private void saveAnswers() {
        for (int i = 0; i < journalEditTextList.size(); i++) {

            // Hidden editors are skipped, so their journals keep the remarks they had. The index
            // links each editor to the journal at the same position.
            if (journalEditTextList.get(i).getVisibility() == View.VISIBLE) {
                final Journal journal = journals.get(i);
                journal.setRemarks(journalEditTextList.get(i).getText().toString());
            }
        }
        // The web update gets the whole journal list, and the profile is written to file right
        // after the upload task is started.
        new UpdateJournalOnWebServerAsyncTask(rootView.getContext(), journals).execute();
        Profile.getInstance().saveToFile(rootView.getContext());
    }

    private void saveAnswerFromGratitudeJournal() {
        gratitudeAnswerJournal.setRemarks(gratitudeJournalEditText.getText().toString());
        // Only the gratitude journal's remarks change, but the whole journal list is sent to the
        // server.
        new UpdateJournalOnWebServerAsyncTask(rootView.getContext(), journals).execute();
        Profile.getInstance().saveToFile(rootView.getContext());
    }

    private boolean checkExistingAnswers() {
        // An empty editor anywhere in the list, including a hidden one, counts as unanswered.
        boolean allAnswered = true;
        for (final EditText journalText : journalEditTextList) {
            if (journalText.getText().toString().isEmpty()) {
                allAnswered = false;
                break;
            }
        }
        return allAnswered;
    }

    public void setPercentProgressBar(final PercentProgressBar percentProgressBar) {
        this.percentProgressBar = percentProgressBar;
    }

}
