package com.dalnotro.mol.xmlparser;

import com.dalnotro.mol.exception.TimeLineIdMinusOneException;
import com.dalnotro.mol.profile.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dalnotro.mol.webservice.ParsingTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TimeLineRulesTest {
    private final Profile profile = Profile.getInstance();

    /** Intro, Day 1, a bonus, Day 2 (its second audio without a url), a bonus and a group. */
    @Before
    public void timeLines() throws Exception {
        String audios = asset(3, "audio", "http://x.org/a") + "," + asset(4, "audio", "http://x.org/b");
        parse(timeLine(0, "trailer", "Intro", asset(1, "video", "http://youtu.be/i") + ","
                        + asset(9, "audio", "http://x.org/i"), ""),
                timeLine(1, "meditaion", "Day 1", asset(2, "video", "http://youtu.be/a") + "," + audios, ""),
                timeLine(2, "bonus", "Bonus 1", asset(5, "audio", "http://x.org/c"), ""),
                timeLine(3, "meditation", "Day 2", asset(6, "video", "http://youtu.be/b") + ","
                        + asset(7, "audio", "http://x.org/d") + "," + asset(8, "audio", null), ""),
                timeLine(4, "bonus", "Bonus 2", "", ""),
                timeLine(5, "group", "Part 1", "", ""));
    }

    /** A meditation counts video 30, one audio 50 (either), journals 20 once, done at 100; others finish with one part. */
    @Test
    public void progressCountsEachPartOnce() throws Exception {
        TimeLine day = profile.getTimeLineByDayId(1);
        day.updateAudioProgress(day.getMolAudio2());
        assertEquals(50, day.getProgress());
        day.updateAudioProgress(day.getMolAudio1());
        day.updateJournalsProgress();
        day.updateJournalsProgress();
        assertEquals(70, day.getProgress());
        assertFalse(day.isDone());
        day.updateVideoProgress();
        assertTrue(day.isDone());

        TimeLine intro = profile.getTimeLineById(0), bonus = profile.getTimeLineByBonusId(1);
        intro.updateVideoProgress();
        bonus.updateAudioProgress(bonus.getMolAudio1());
        assertTrue(intro.isDone() && bonus.isDone());
    }

    /** A bonus opens once every meditation before it is done; later days and other kinds don't hold it back. */
    @Test
    public void bonusOpensAfterEarlierDays() throws Exception {
        TimeLine day1 = profile.getTimeLineByDayId(1), bonus1 = profile.getTimeLineByBonusId(1);
        assertFalse(profile.isBonusUnlocked(bonus1));
        day1.updateVideoProgress();
        day1.updateAudioProgress(day1.getMolAudio1());
        day1.updateJournalsProgress();
        assertTrue(profile.isBonusUnlocked(bonus1));
        assertFalse(profile.isBonusUnlocked(profile.getTimeLineByBonusId(2)));
    }

    /** Day numbers find only meditations, within 0..30; bonuses count from 1; ids below 0 throw; an email must be well formed. */
    @Test
    public void lookups() throws Exception {
        assertNull(profile.getTimeLineByDayId(0)); // the intro's and the group's day id is 0 too
        assertNull(profile.getTimeLineByBonusId(0));
        assertEquals("Bonus 2", profile.getTimeLineByBonusId(2).getDayTitle());
        assertNull(profile.getTimeLineById(6));
        for (int[] call : new int[][] {{0, 31}, {0, -1}, {1, 31}, {2, -1}}) {
            try {
                if (call[0] == 0) profile.getTimeLineByDayId(call[1]);
                else if (call[0] == 1) profile.getTimeLineByBonusId(call[1]);
                else profile.getTimeLineById(call[1]);
                fail(call[0] + ": " + call[1]);
            } catch (TimeLineIdMinusOneException expected) {
            }
        }
        profile.setEmail(null);
        assertFalse(profile.hasValidEmail());
        profile.setEmail("not an email");
        assertFalse(profile.hasValidEmail());
        profile.setEmail("a@mol.test");
        assertTrue(profile.hasValidEmail());
    }

    /** The audios to download: both of each meditation and bonus, none of other kinds, none without a valid url. */
    @Test
    public void allAudiosAreTheDownloadableOnes() {
        int[] ids = {3, 4, 5, 7};
        assertEquals(ids.length, profile.getAllAudios().size());
        for (int i = 0; i < ids.length; i++)
            assertEquals(ids[i], profile.getAllAudios().get(i).getId());
    }
}
