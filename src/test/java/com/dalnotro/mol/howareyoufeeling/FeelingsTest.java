/*
 * Drives the "how are you feeling" screens under Robolectric, starting from a signed-in main
 * screen. The avatar button opens a four-row menu, and each row opens a group list whose header
 * and length come from the matching group enum. An item opens a suggestions screen, where the test
 * checks the speech, the info screen with its back button, a link row and a day row. The second
 * test runs every item of every group through the SuggestedMeditationWrapper singleton, and the
 * third checks the text helpers. The list, click and text helpers look views up by the ids that
 * all these screens share.
 */
package com.dalnotro.mol.howareyoufeeling;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotro.mol.*;
import com.dalnotro.mol.howareyoufeeling.mainmenu.AshokSuggestionsActivity;
import com.dalnotro.mol.howareyoufeeling.mainmenu.enums.*;
import com.dalnotro.mol.utils.StringUtils;
import com.dalnotro.mol.xmlparser.TimeLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeelingsTest {
    /**
     * The order must match AshokMainMenuItem, because the loop below pairs index g with both the
     * menu title and this group's length.
     */
    private static final AshokMenuItem[][] GROUPS =
            {Emotions.values(), RepetitiveThoughts.values(), EnergyLevel.values(), BiggerQuestions.values()};

    /** avatar button, four groups and their items, suggestions and speech, info and back, link, day. */
    @Test
    public void howAreYouFeeling() throws Exception {
        MainActivity main = AppRun.startSignedIn("t4-feeling@example.com");
        AppRun.drain();
        DayScreen.click(main.getWindow().getDecorView(), R.id.avatarButton);
        Activity menu = AppRun.next();
        assertEquals(4, list(menu).getCount());
        for (int g = 0; g < 4; g++) {
            Activity group = click(menu, g);
            // The header is the title of the menu item at the same position, upper-cased.
            assertEquals(AshokMainMenuItem.values()[g].getTitle().toUpperCase(), text(group, R.id.ashok_listview_header));
            assertEquals(GROUPS[g].length, list(group).getCount());
        }

        // Group 0 is Emotions, so the LUSTFUL ordinal is its row position; click returns the
        // suggestions screen because the group screen is not an AshokSuggestionsActivity.
        Activity suggestions = click(click(menu, 0), Emotions.LUSTFUL.ordinal());
        assertEquals("I FEEL LUSTFUL", text(suggestions, R.id.ashok_listview_header));
        assertEquals(main.getResources().getStringArray(R.array.emotions_avatar_speech)[8], text(suggestions, R.id.ashok_speech));
        // Rows are numbered strings that keep a trailing space.
        assertEquals("2. Day 15: Fill in Your New Groove Worksheet ", list(suggestions).getItemAtPosition(1));
        ListView rows = list(suggestions);
        // A fresh row is built for position 1 and only its info button is clicked, because
        // clicking the row itself opens the day, as done further down.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.infoButton).performClick();
        Activity info = AppRun.next();
        assertEquals("Fill in the Day 15 journal.", text(info, R.id.ashok_speech));
        DayScreen.click(info.getWindow().getDecorView(), R.id.backbutton);
        suggestions = AppRun.next();

        // Row 3 is a link: click returns null on a suggestions screen, and the started intent
        // carries the URL as its data.
        click(suggestions, 3);
        assertEquals("http://www.reflection-hub.example/service",
                shadowOf(AppRun.app()).getNextStartedActivity().getDataString());
        // Row 1 opens day 15 in the main screen's fragment tagged DAYTAG.
        click(suggestions, 1);
        assertEquals("Day 15", ((TextView) main.getSupportFragmentManager().findFragmentByTag("DAYTAG")
                .getView().findViewById(R.id.meditation_txt_day)).getText().toString());
    }

    /** Every suggestion of every item resolves to its day, bonus or link, with a logo and a speech. */
    @Test
    public void everySuggestionResolves() throws Exception {
        AppRun.start();
        SuggestedMeditationWrapper wrapper = SuggestedMeditationWrapper.getInstance();
        for (AshokMenuItem[] group : GROUPS)
            for (AshokMenuItem item : group) {
                // The wrapper is updated for each item before its speech, timeline, logo and link
                // are read.
                wrapper.updateSuggestedMeditations(item);
                // The item title is the failure message, so a failing item names itself.
                assertNotNull(item.getTitle(), wrapper.getSpeech(AppRun.app()));
                SuggestedMeditations entries = item.getSuggestedMeditations();
                // Null entries mean an item without suggestions, which skips this loop.
                for (int i = 0; entries != null && i < entries.size(); i++) {
                    String type = entries.getType(i);
                    TimeLine timeLine = wrapper.getTimeLine(i);
                    assertNotEquals(type, 0, wrapper.buildAshokSuggestionLogo(i));
                    // A "bon" entry must resolve to a bonus whose title ends with a space and the
                    // entry's number.
                    if (type.equals("bon"))
                        assertTrue(timeLine.isBonus() && timeLine.getDayTitle().endsWith(" " + entries.getDayNumber(i)));
                    else if (type.equals("link"))
                        assertTrue(wrapper.getLinkIfAvailable(i).startsWith("www."));
                    else
                        assertEquals(entries.getDayNumber(i), timeLine == null ? -1 : timeLine.getDayId());
                }
            }
    }

    /** Entries give a day even inside text; titles keep short words small. */
    @Test
    public void textRules() {
        // Only the first number in the text counts: 12, not 13.
        assertEquals(12, StringUtils.parseDayNumberFromText("see days 12 and 13"));
        assertEquals(-1, new SuggestedMeditations("text_A walk").getDayNumber(0));
        // The link is lower-cased, and the words before it are dropped.
        assertEquals("www.hub.org/a", new SuggestedMeditations("link_At www.Hub.org/A").getLink(0));
        // Each word gets a capital except short ones such as "of"; "ABCD" stays as it is and a
        // trailing space is added.
        assertEquals("Peace (Day 3) of ABCD ", StringUtils.toMolUpperCase("peace (day 3) of abcd"));
        // The leading space is dropped, "with" and "and" stay small, and the link is kept as it
        // is.
        assertEquals("Be One with and www.x.org ", StringUtils.toMolUpperCase(" be one with AND www.x.org"));
        assertNull(StringUtils.toProperCase(null));
    }

    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.ashok_options_listview);
    }

    /**
     * Clicks a freshly built row at a position and lets the looper run; it returns the next
     * screen, or null on a suggestions screen, leaving whatever that click started for the caller
     * to read.
     */
    private static Activity click(Activity screen, int position) throws Exception {
        ListView list = list(screen);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppRun.idle();
        return screen instanceof AshokSuggestionsActivity ? null : AppRun.next();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
