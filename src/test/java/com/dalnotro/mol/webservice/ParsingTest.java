package com.dalnotro.mol.webservice;

import com.dalnotro.mol.AppRun;
import com.dalnotro.mol.profile.HappinessScale;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.utils.ParseUtils;
import com.dalnotro.mol.xmlparser.TimeLine;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

    /** Time line JSON: one video and two audios kept, the last title wins, missing fields default, Day 16A left out. */
    @Test
    public void timeLinesTakeWhatTheyCarry() throws Exception {
        Profile.getInstance().getTimeLines().add(new TimeLine());
        parse(timeLine(0, "meditation", "Day 1", asset(1, "video", "http://youtu.be/a") + ",{'id':2,'type':'mp3',"
                        + "'title':'A','url':'http://x.org/a%201.mp3','duration':' 10 '}," + asset(3, "audio", null)
                        + "," + asset(4, "audio", "http://x.org/c") + "," + asset(5, "video", "http://youtu.be/b"),
                "{'id':1,'type':'g','journalquestion':'Why?'},{'id':2,'type':'q'}"),
                timeLine(1, "meditation", "Day 16A", "", ""),
                timeLine(2, "bonus", "Bonus 1", asset(6, "audio", "http://x.org/d"), "")
                        .replace("'locked'", "'assettime':'About 25 min','locked'"));
        List<TimeLine> timeLines = Profile.getInstance().getTimeLines();
        assertEquals(2, timeLines.size());
        TimeLine day = timeLines.get(0);
        assertEquals("Title 5", day.getTitle());
        assertEquals(5, day.getMolVideo().getId());
        assertEquals("a 1.mp3", day.getMolAudio1().getFileName());
        assertEquals(10, day.getMolAudio1().getDuration());
        assertEquals("", day.getMolAudio2().getUrl());
        assertFalse(day.getMolAudio2().isValidUrl());
        assertNull(day.getMediaFromId(4));
        assertEquals("", day.getJournalFromId(2).getQuestion());
        assertTrue(day.hasValidJournalQuestion());
        assertEquals(0, day.getEstimatedTimeInMinutes());
        assertEquals(25, timeLines.get(1).getEstimatedTimeInMinutes());
    }

    /** User data: entries of unknown time lines, media or journals are passed over; the rest restore progress, adding no minutes. */
    @Test
    public void userDataSkipsWhatIsNotThere() throws Exception {
        parse(timeLine(0, "meditation", "Day 1", asset(1, "video", "http://youtu.be/a") + ","
                + asset(2, "audio", "http://x.org/a") + "," + asset(3, "audio", "http://x.org/b"),
                "{'id':1,'type':'g'},{'id':2,'type':'q'}"));
        int minutes = Profile.getInstance().getMeditationDuration();
        String media = "{'mediaasset_id':%d,'timeline_id':'%s','viewed':'1','dateviewed':'d','duration':20}";
        String journal = "{'id':%d,'timeline_id':%d,'answer':'%s'}";
        JsonObject user = new JsonParser().parse(("{'mediaassets':[" + String.format(media, 1, "x") + ","
                + String.format(media, 9, "0") + "," + String.format(media, 3, "0") + "],'journalreflections':["
                + String.format(journal, 1, -1, "lost") + "," + String.format(journal, 1, 7, "lost") + ","
                + String.format(journal, 9, 0, "lost") + "," + String.format(journal, 1, 0, "a") + ","
                + String.format(journal, 2, 0, "b") + "]}").replace('\'', '"')).getAsJsonObject();
        ParseUtils.parseMediaAssetsFromJson(user);
        ParseUtils.parseJournalReflectionFromJson(user);
        TimeLine day = Profile.getInstance().getTimeLineById(0);
        assertEquals(70, day.getProgress());
        assertFalse(day.isVideoDone());
        assertEquals("a", day.getJournalFromId(1).getRemarks());
        assertEquals(minutes, Profile.getInstance().getMeditationDuration());
    }

    /** A call the server refuses gives false, and feelings that can't be read leave the user unrated. */
    @Test
    public void refusedCallsFail() throws Exception {
        String url = AppRun.server().base() + "noSuchCall?username=refused@mol.test";
        assertFalse(WebJsonParser.getInstance().downloadAndParseJson(url));
        Profile.getInstance().setHappinessScale(new HappinessScale(5, 6, 7));
        WebJsonParser.getInstance().downloadAndSetFeelings(url);
        assertFalse(Profile.getInstance().isRatingsFilled());
        assertEquals(0, Profile.getInstance().getHappinessScale().getHappiness());
    }

    /** One time line's JSON (quotes as '), with flags the rules don't read. */
    public static String timeLine(int id, String type, String title, String assets, String journals) {
        return "{'id':" + id + ",'type':'" + type + "','title':'" + title + "','locked':'1','publicview':'0',"
                + "'colorpallet':'c','audioontop':'1','mediaassets':[" + assets + "],'journalreflections':["
                + journals + "]}";
    }

    /** A media asset titled "Title id", of id minutes; a null url leaves it out. */
    public static String asset(int id, String type, String url) {
        return "{'id':" + id + ",'type':'" + type + "','title':'Title " + id + "','duration':'" + id + "'"
                + (url == null ? "" : ",'url':'" + url + "'") + "}";
    }

    /** Parses the time lines into the profile as the app does with the server's answer. */
    public static void parse(String... timeLines) throws Exception {
        AppRun.server(); // WebJsonParser reads the server's address once
        Method parse = WebJsonParser.class.getDeclaredMethod("parseTimeLines", String.class);
        parse.setAccessible(true);
        parse.invoke(null, ("{'timelines':[" + String.join(",", timeLines) + "]}").replace('\'', '"'));
    }
}
