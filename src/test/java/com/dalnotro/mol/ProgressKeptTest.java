/*
 * Checks that saved progress returns at start from three places: server records posted with
 * StartTest.call before the start, the profile file written with saveToFile, and rows an earlier
 * version left in MolDataHelper's database. Each start goes through AppRun, which drops the
 * profile in memory first, so each asserted value was read back.
 */
package com.dalnotro.mol;

import android.database.sqlite.SQLiteDatabase;

import com.dalnotro.mol.database.MolDataHelper;
import com.dalnotro.mol.profile.HappinessScale;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.xmlparser.TimeLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dalnotro.mol.StartTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProgressKeptTest {

    @Test
    public void progressComesBackFromTheServerAndTheProfileFileAtStart() throws Exception {
        // Day 1: video, second audio, all answers; Day 2: video and two of three answers
        String user = "&viewed=1&username=kept@mol.test&type=2";
        // These are posted before the app starts, so only the start's fetch can bring them in.
        for (int id : new int[] {3, 5, 6})
            call("updateAssetViewedStatus?duration=5&mediaassetid=" + id + user);
        // Journals 1 to 5 get their own id as text, so day 2's journal 5 reads "5" and journal 6,
        // never posted, reads "".
        for (int id = 1; id <= 5; id++)
            call("updateUserdetailJournal?text=" + id + "&journalreflections_id=" + id + user);
        call("updateGoalPeriod?days=60" + user);
        call("updateMeditationDuration?duration=40" + user);
        AppRun.startSignedIn("kept@mol.test");
        Profile profile = Profile.getInstance();
        TimeLine day2 = profile.getTimeLineByDayId(2);
        assertTrue(profile.getTimeLineByDayId(1).isDone());
        assertEquals(30, day2.getProgress());
        assertEquals("5", day2.getJournalFromId(5).getRemarks());
        assertEquals("", day2.getJournalFromId(6).getRemarks());
        assertEquals(60, profile.getMeditationGoal());
        assertEquals(40, profile.getMeditationDuration()); // the server's minutes, not added to

        profile.addMeditationDurationMinutes(5);
        profile.saveToFile(AppRun.app());
        assertTrue(AppRun.start() instanceof MainActivity);
        profile = Profile.getInstance();
        // The total comes back as 45: neither the server's 40 alone nor 85 from adding the 40
        // again. Purpose 7 comes from startSignedIn's HappinessScale(5, 6, 7).
        assertEquals(45, profile.getMeditationDuration());
        assertEquals(7, profile.getHappinessScale().getPurpose());
        assertTrue(profile.getTimeLineByDayId(1).isDone());
    }

    @Test
    public void anEarlierVersionsDatabaseIsReadAtStart() throws Exception {
        SQLiteDatabase db = new MolDataHelper(AppRun.app()).getWritableDatabase();
        Object[][] rows = {{"meditationgoal", 90}, {"happinessscale", 4, 5, 6}, {"journals", 4, 4, "x"},
                {"journals", 5, 4, "y"}, {"journals", 6, 4, "z"}, {"mediaassets", 6, 4, "video"}, {"mediaassets", 7, 4, "audio"}};
        // Two-element rows insert one value and longer rows three. For example, {"journals", 6, 4,
        // "z"} runs INSERT INTO journals VALUES (?, ?, ?) with 6, 4 and "z".
        for (Object[] row : rows)
            db.execSQL("INSERT INTO " + row[0] + (row.length == 2 ? " VALUES (?)" : " VALUES (?, ?, ?)"),
                    java.util.Arrays.copyOfRange(row, 1, row.length));
        db.close();

        AppRun.startSignedIn("olddb@mol.test");
        Profile profile = Profile.getInstance();
        TimeLine day2 = profile.getTimeLineByDayId(2);
        assertEquals(90, profile.getMeditationGoal());
        // The purpose is the database's 6, not the 7 that startSignedIn saved.
        assertEquals(6, profile.getHappinessScale().getPurpose());
        assertEquals("z", day2.getJournalFromId(6).getRemarks());
        assertEquals(80, day2.getProgress()); // video and audio
        assertEquals(15, profile.getMeditationDuration()); // their minutes: 5 and 10

        // taken in once: a second start keeps the total and the ratings the user set since
        profile.setHappinessScale(new HappinessScale(1, 2, 3));
        AppRun.start();
        // The rows are not counted again: the total stays 15, and purpose stays 3 rather than the
        // row's 6.
        assertEquals(15, Profile.getInstance().getMeditationDuration());
        assertEquals(3, Profile.getInstance().getHappinessScale().getPurpose());
    }
}
