/*
 * Talks to the program's web service and fills the shared Profile singleton from its replies. Read
 * calls fetch JSON by GET through downloadJson, drop a two-character prefix and parse the rest
 * into timelines, user details or a happiness scale. Calls through setDataOnWebService only open
 * the URL and report whether the request went through. The URLs built here are the server base
 * plus an action name and, for most actions, a query string produced by Profile. Parsing writes
 * straight into Profile, so callers read results from there rather than from return values.
 */
package com.dalnotro.mol.webservice;

import android.util.Log;

import com.dalnotro.mol.profile.HappinessScale;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.utils.ParseUtils;
import com.dalnotro.mol.xmlparser.Journal;
import com.dalnotro.mol.xmlparser.Media;
import com.dalnotro.mol.xmlparser.MolAudio;
import com.dalnotro.mol.xmlparser.MolVideo;
import com.dalnotro.mol.xmlparser.TimeLine;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class WebJsonParser {
    /**
     * Server base, taken from the mol.server system property when it is set; action names are
     * appended to it directly, so it must end with a slash.
     */
    private static final String MOLSERVER = System.getProperty("mol.server", "https://api.example/newmol/service/");
    private static final String GET_TIMELINEDATA = "getTimelineData";
    private static final String GET_USERDATA = "getUserData";
    private static final String GET_FEELINGS = "getFeelings";
    private static final String UPDATE_GOAL_PERIOD = "updateGoalPeriod";
    private static final String UPDATE_MEDITATION_DURATION = "updateMeditationDuration";
    private static final String UPDATE_ASSETS_VIEWED_STATUS = "updateAssetViewedStatus";
    private static final String UPDATE_JOURNAL = "updateUserdetailJournal";
    private static final String UPDATE_FEELINGS = "updateFeelings";
    /**
     * Connect timeout of 10 seconds for every request made here.
     */
    private static final int TIMEOUT_MILLIS = 10000;
    private static final String DEFAULT_ENCODING = "UTF-8";
    /**
     * Holder class: the JVM creates INSTANCE once, on the first getInstance call, and
     * class-initialisation locking means concurrent first calls still see a single instance.
     */
    private static class SingletonHelper {
        private static final WebJsonParser INSTANCE = new WebJsonParser();
    }

    private WebJsonParser() {
    }

   public static WebJsonParser getInstance(){
      return SingletonHelper.INSTANCE;
   }

    /**
     * Fetches all timelines with no query string; returns false only when the download gave
     * nothing, while a malformed body throws out of parseTimeLines.
     */
    public boolean downloadAndParseTimeLineJson() {
        final String content = downloadJson(MOLSERVER + GET_TIMELINEDATA);
        if (content != null) {
            parseTimeLines(content);
            return true;
        }
        return false;
    }

    /**
     * Returns the body with its first two characters removed, or null when the request or read
     * throws or the body is two characters or shorter. For example, a 10-character body yields its
     * last 8 characters.
     */
    private String downloadJson(String urlString) {
        final StringBuilder content = new StringBuilder();
        String result = null;
        BufferedReader bufferedReader = null;
        try {
            final URL url = new URL(urlString);
            // The cast needs an http or https URL, as the server base is.
            final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(TIMEOUT_MILLIS);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("accept", "application/json");
            bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), DEFAULT_ENCODING));
            String line;
            // readLine drops line breaks, so the body is joined into one line; JSON needs none
            // between tokens.
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line);
            }
            // The response carries a two-character prefix before the JSON body
            if (content != null && 2 < content.length()) {
                result = content.toString().substring(2);
            }
        } catch (Exception e) {
            // Any failure, including an HTTP error status that makes getInputStream throw, leaves
            // result null.
            e.printStackTrace();
        } finally {
            // Also on a failure midway, so the connection under the reader is released.
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Parses the reply as user details; a null download returns false, but a body missing expected
     * fields throws from parseUserDetails.
     */
    public boolean downloadAndParseJson(String urlString) {
        final String content = downloadJson(urlString);
        if (content != null) {
            parseUserDetails(content);
            return true;
        }
        return false;
    }
    
    /**
     * Never reports failure to the caller: on any error the profile gets a happiness scale of
     * (0,0,0) instead.
     */
    public void downloadAndSetFeelings(String url) {
        String json = downloadJson(url);
        Log.d("racer", "downloadAndFeelings json: " + json);
        try {
            // A null json from a failed download also throws here, so it ends in the catch too.
            HappinessScale happinessScale = (new ObjectMapper()).readValue(json, HappinessScale.class);
            Log.d("racer", "downloadAndFeelings happinessScale: " + happinessScale);
            Profile.getInstance().setHappinessScale(happinessScale);
        } catch (Exception e) {
            Profile.getInstance().setHappinessScale(new HappinessScale(0,0,0));
            e.printStackTrace();
        }
    }
    
    /**
     * Opening the input stream is what sends the request; nothing is read back, and any exception,
     * such as a connect timeout, makes the result false.
     */
    private boolean setDataOnWebService(String urlString) {
        boolean result = true;
        try {
            URL url = new URL(urlString);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(TIMEOUT_MILLIS);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), DEFAULT_ENCODING));
            // Closed straight away; the response body is discarded.
            bufferedReader.close();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the user-data query from Profile and parses the reply into Profile; the return value
     * follows downloadAndParseJson.
     */
    public boolean downloadUserDataFromWebService() {
        String urlString = MOLSERVER + GET_USERDATA + "?" + Profile.getInstance().buildUserDataGetHeader();
        Log.d("racer","log: " + urlString);
        return downloadAndParseJson(urlString);
    }

    public boolean updateMediationGoalPeriodOnServer(int days) {
        String urlString = MOLSERVER + UPDATE_GOAL_PERIOD + "?" + Profile.getInstance().buildMeditationGoalGetHeader();
        Log.d("racer","log: " + urlString);
        return setDataOnWebService(urlString);
    }

    /**
     * The duration sent is whatever Profile holds, so callers update Profile first, as the media
     * task does.
     */
    public boolean updateMediationDurationOnServer() {
        String urlString = MOLSERVER + UPDATE_MEDITATION_DURATION + "?" + Profile.getInstance().buildMeditationDurationGetHeader();
        Log.d("racer","log: " + urlString);
        return setDataOnWebService(urlString);
    }

    /**
     * True means the request completed without an exception; the reply itself is not checked.
     */
    public boolean updateAssetViewedStatusOnServer(Media media) {
        String urlString = MOLSERVER + UPDATE_ASSETS_VIEWED_STATUS + "?" + Profile.getInstance().buildAssetViewedStatusGetHeader(media);
        Log.d("racer","log: " + urlString);
        return setDataOnWebService(urlString);
    }

    public boolean updateJournalOnServer(Journal journal) {
        final String urlString = MOLSERVER + UPDATE_JOURNAL + "?" + Profile.getInstance().buildJournalGetHeader(journal);
        Log.d("racer","log: " + urlString);
        return setDataOnWebService(urlString);
    }

    public boolean updateFeelingsOnServer() {
        final String urlString = MOLSERVER + UPDATE_FEELINGS + "?" + Profile.getInstance().buildUpdateFeelingsGetHeader();
        Log.d("racer","log: " + urlString);
        return setDataOnWebService(urlString);
    }

    /**
     * Feelings go into Profile, and failures are absorbed in downloadAndSetFeelings.
     */
    public void downloadFeelingsFromWebService() {
        String urlString = MOLSERVER + GET_FEELINGS + "?" + Profile.getInstance().buildGetFeelingGetHeader();
        Log.d("racer","log: " + urlString);
        downloadAndSetFeelings(urlString);
    }

    /**
     * Uses the user-data action with a feelings query but goes through setDataOnWebService, so the
     * reply is not parsed and only the request outcome is returned.
     */
    public boolean downloadUserDataWithFeelingsFromWebService() {
        String urlString = MOLSERVER + GET_USERDATA + "?" + Profile.getInstance().buildUserDataWithFeelingsGetHeader();
        Log.d("racer","log: " + urlString);
        return setDataOnWebService(urlString);
    }

    /**
     * Expects {"userdetails": {"0": {...}, ...}}: key "0" holds the account fields, and the whole
     * userdetails object goes to ParseUtils for assets and journals. A missing key yields null and
     * then a NullPointerException, which is not caught here.
     */
    private void parseUserDetails(String jsonLine) {
        final JsonElement jelement = new JsonParser().parse(jsonLine);
        final JsonObject jobject = jelement.getAsJsonObject().getAsJsonObject("userdetails");
        final JsonObject zero = jobject.getAsJsonObject("0");
        Profile.getInstance().setEmail(zero.getAsJsonPrimitive("username").getAsString());
        Profile.getInstance().setLoginType(zero.getAsJsonPrimitive("type").getAsString());
        Profile.getInstance().setMeditationGoal(zero.getAsJsonPrimitive("meditationgoal").getAsInt());
        Profile.getInstance().setMeditationDuration(zero.getAsJsonPrimitive("meditationduration").getAsInt());
        // The account fields are already set before these run, so a failure here leaves them
        // updated.
        ParseUtils.parseMediaAssetsFromJson(jobject);
        ParseUtils.parseJournalReflectionFromJson(jobject);
    }

    /**
     * Rebuilds Profile's timeline list from {"timelines": [...]}, where each entry carries media
     * assets and journal reflections. Required fields throw when absent; assettime, facebookurl,
     * url, imageurl and duration fall back to defaults.
     */
    private static void parseTimeLines(String jsonLine) {
        // Cleared before parsing, so an exception partway through leaves only the timelines added
        // so far.
        Profile.getInstance().getTimeLines().clear();
        final JsonElement jelement = new JsonParser().parse(jsonLine);
        final JsonObject jobject = jelement.getAsJsonObject();
        final JsonArray timeLineJsonArray = jobject.getAsJsonArray("timelines");
        for (final JsonElement jsonElement : timeLineJsonArray) {
            final TimeLine timeLine = new TimeLine();
            final JsonObject jsonObject = jsonElement.getAsJsonObject();
            timeLine.setDayTitle(jsonObject.getAsJsonPrimitive("title").getAsString());
            timeLine.setId(jsonObject.getAsJsonPrimitive("id").getAsInt());
            timeLine.setLocked(jsonObject.getAsJsonPrimitive("locked").getAsString());
            timeLine.setPublicView(jsonObject.getAsJsonPrimitive("publicview").getAsString());
            timeLine.setType(jsonObject.getAsJsonPrimitive("type").getAsString());
            timeLine.setColorrgb(jsonObject.getAsJsonPrimitive("colorpallet").getAsString());
            timeLine.setAudioOnTop(jsonObject.getAsJsonPrimitive("audioontop").getAsString());
            // A missing key gives a null primitive, and the NullPointerException it causes is what
            // selects the fallback.
            try {
                timeLine.setEstimatedTime(jsonObject.getAsJsonPrimitive("assettime").getAsString());
            } catch (Exception e) {
                timeLine.setEstimatedTime("");
            }
            // An absent facebookurl is stored as the four-letter string "null", not as a null
            // reference.
            try {
                timeLine.setFacebookUrl(jsonObject.getAsJsonPrimitive("facebookurl").getAsString());
            } catch (Exception e) {
                timeLine.setFacebookUrl("null");
            }

            // Required for each timeline: a missing mediaassets array makes the loop throw.
            final JsonArray mediaAssetJsonArray = jsonObject.getAsJsonArray("mediaassets");
            for (final JsonElement mediaAssetElement : mediaAssetJsonArray) {
                final JsonObject mediaAssetObject = mediaAssetElement.getAsJsonObject();
                final String title = mediaAssetObject.getAsJsonPrimitive("title").getAsString();
                // Every asset overwrites the timeline title, so the last asset's title wins.
                if (title != null) {
                    timeLine.setTitle(title);
                }
                final String type = mediaAssetObject.getAsJsonPrimitive("type").getAsString();
                final Media media;
                // Any type other than exactly "video" is treated as audio; for example, "Video"
                // and "audio" both become MolAudio.
                if (type.equals("video")) {
                    media = new MolVideo();
                } else {
                    media = new MolAudio();
                }
                media.setTimeLine(timeLine);
                if (media.getTitle() == null && title != null) {
                    media.setTitle(title);
                }
                // The id is required, and a missing one throws and aborts the whole parse.
                media.setId(mediaAssetObject.getAsJsonPrimitive("id").getAsInt());
                try {
                    media.setUrlAndFileName(mediaAssetObject.getAsJsonPrimitive("url").getAsString());
                } catch (Exception e) {
                    media.setUrlAndFileName("");
                }

                try {
                    media.setImageUrl(mediaAssetObject.getAsJsonPrimitive("imageurl").getAsString());
                } catch (Exception e) {
                    media.setImageUrl("");
                }
                // An absent duration becomes "0".
                try {
                    media.setDuration(mediaAssetObject.getAsJsonPrimitive("duration").getAsString());
                } catch (Exception e) {
                    media.setDuration("0");
                }

                // A timeline holds one video and at most two audio assets
                if (media instanceof MolVideo) {
                    // A later video in the same timeline replaces an earlier one, and audio beyond
                    // the second is parsed but dropped.
                    timeLine.setMolVideo((MolVideo) media);
                } else if (media instanceof MolAudio) {
                    if (timeLine.getMolAudio1() == null) {
                        timeLine.setMolAudio1((MolAudio) media);
                    } else if (timeLine.getMolAudio2() == null) {
                        timeLine.setMolAudio2((MolAudio) media);
                    }
                }
            }

            // journalreflections is required like mediaassets; only journalquestion may be absent,
            // which leaves the question unset.
            final JsonArray journalJsonArray = jsonObject.getAsJsonArray("journalreflections");
            final List<Journal> journalList = new ArrayList<Journal>();
            for (final JsonElement journalElement : journalJsonArray) {
                final JsonObject journalObject = journalElement.getAsJsonObject();
                final Journal journal = new Journal();
                journal.setId(journalObject.getAsJsonPrimitive("id").getAsInt());
                journal.setType(journalObject.getAsJsonPrimitive("type").getAsString());
                final JsonPrimitive journalquestionJsonPrimitive = journalObject.getAsJsonPrimitive("journalquestion");
                if (journalquestionJsonPrimitive != null) {
                    journal.setQuestion(journalquestionJsonPrimitive.getAsString());
                }
                journalList.add(journal);
            }
            timeLine.setJournalsList(journalList);
            // Timelines for which isDayId16A is true are fully parsed but kept out of Profile.
            if (!timeLine.isDayId16A()) {
                Profile.getInstance().getTimeLines().add(timeLine);
            }
        }
    }
}
