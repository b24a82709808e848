/*
 * Keeps one shared user profile: identity, login and terms flags, a happiness scale, the timeline
 * and media asset lists, the meditation goal and total duration, first-run flags and a login
 * counter that decides when to ask for a rating. The profile is saved and loaded with Java
 * serialization in a private app file, and loading works through readObject, which makes the
 * loaded object the new shared instance. Call loadFromFile before reading state, since any earlier
 * reference to the instance goes stale once a load succeeds. Timeline lookups scan the list in
 * order, and several of them compare timeline ids or treat an id as a list position. The build
 * methods put together query strings from the email, goal, duration and ratings.
 */
package com.dalnotro.mol.profile;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Patterns;

import com.dalnotro.mol.exception.TimeLineIdMinusOneException;
import com.dalnotro.mol.utils.EmailUtils;
import com.dalnotro.mol.xmlparser.Journal;
import com.dalnotro.mol.xmlparser.Media;
import com.dalnotro.mol.xmlparser.MediaAsset;
import com.dalnotro.mol.xmlparser.MolAudio;
import com.dalnotro.mol.xmlparser.TimeLine;
import com.splunk.mint.Mint;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Profile implements Serializable {

	public static final int AUDIO_DEFAULT_PERCENTAGE = 50;
	public static final int VIDEO_DEFAULT_PERCENTAGE = 30;
	public static final int JOURNALS_DEFAULT_PERCENTAGE = 20;

	/**
	 * Not final and shared by all instances: it is both the upper bound in getTimeLineByDayId and
	 * the divisor in getPercent, so it must stay above zero.
	 */
	public static int MAX_DAYS = 30;

	/**
	 * @uml.property  name="happinessScale"
	 * @uml.associationEnd  
	 */
	private HappinessScale happinessScale;

	/**
	 * @uml.property  name="email"
	 */
	private String email;
	/**
	 * @uml.property  name="userName"
	 */
	private String userName;
	/**
	 * @uml.property  name="loginType"
	 */
	private String loginType;
	/**
	 * Created in the constructor and never replaced; the getters return these live lists, so
	 * callers change the profile's contents directly.
	 */
	private final List<TimeLine> timeLines;
	private final List<MediaAsset> mediaAssetsIdList;

	/**
	 * @uml.property  name="meditationGoal"
	 */
	private int meditationGoal;

	/**
	 * @uml.property  name="meditationDuration"
	 */
	private int meditationDuration;

	/**
	 * @uml.property  name="allMeditationsPurchased"
	 */
	private boolean allMeditationsPurchased;

	/**
	 * @uml.property  name="termChecked"
	 */
	private boolean termChecked;
	/**
	 * @uml.property  name="loggedEmail"
	 */
	private boolean loggedEmail;

	/**
	 * @uml.property  name="initialStart"
	 */
	private boolean initialStart;

	/**
	 * @uml.property  name="initialStartOfTimeLine"
	 */
	private boolean initialStartOfTimeLine;

	/**
	 * @uml.property  name="initialStartOfMeditationGoal"
	 */
	private boolean initialStartOfMeditationGoal;

	/**
	 * @uml.property  name="initialStartOfDay"
	 */
	private boolean initialStartOfDay;

	private boolean rated;

	/**
	 * Counts logins; isRateQuestionNeeded checks it modulo RANK_NEEDED_OCCASION_SKIP.
	 */
	private int loginCounter;

	/**
	 * Holder idiom: the instance is built the first time getInstance runs; the field is not final
	 * because readObject replaces it.
	 */
	private static class SingletonHelper {
		private static Profile INSTANCE = new Profile();
	}

	private static final int RANK_NEEDED_OCCASION_SKIP = 3;
	private static final String PROFILE_FILE_NAME = "profile.sav";
	private static final String EMPTY_STRING = "";
	private static final long serialVersionUID = 1L;

	/**
	 * A new profile starts with every first-run flag set to true and an empty happiness scale and
	 * lists.
	 */
	private Profile() {
		happinessScale = new HappinessScale();
		timeLines = new ArrayList<TimeLine>();
		mediaAssetsIdList = new ArrayList<MediaAsset>();
		initialStart = true;
		initialStartOfMeditationGoal = true;
		initialStartOfDay = true;
		initialStartOfTimeLine = true;
	}

	public static Profile getInstance() {
		return SingletonHelper.INSTANCE;
	}

	/**
	 * Runs during deserialization. Once the fields are restored, this object becomes the
	 * singleton, so deserializing any Profile replaces the shared instance.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		ois.defaultReadObject();
		SingletonHelper.INSTANCE = this;
	}

	/**
	 * Writes the singleton, which is not always this object, and overwrites the file. Failures are
	 * reported and printed but not thrown, so callers can't tell whether the save worked.
	 */
	public void saveToFile(Context context) {
		FileOutputStream fos = null;
		ObjectOutputStream os = null;

		try {
			fos = context.openFileOutput(PROFILE_FILE_NAME, Context.MODE_PRIVATE);
			os = new ObjectOutputStream(fos);
			os.writeObject(Profile.getInstance());
		} catch (Exception ex) {
			Mint.logException(ex);
			ex.printStackTrace();
		} finally {
			// Closing the object stream also closes the file stream under it; without one, the file
			// stream is closed alone.
			if (os != null || fos != null) {
				try {
					(os != null ? os : fos).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * On the first run the file is missing; the exception is caught and the current singleton,
	 * with its defaults, stays in place.
	 */
	public void loadFromFile(Context context) {

		FileInputStream fis = null;
		ObjectInputStream is = null;

		try {
			fis = context.openFileInput(PROFILE_FILE_NAME);
			is = new ObjectInputStream(fis);
			// readObject() replaces the singleton instance as a side effect
			is.readObject();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Closing the object stream also closes the file stream under it; without one, such as
			// for an empty or corrupt file, the file stream is closed alone.
			if (is != null || fis != null) {
				try {
					(is != null ? is : fis).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	// GETTERS AND SETTERS

	public boolean isTermChecked() {
		return termChecked;
	}

	public void setTermChecked(boolean termChecked) {
		this.termChecked = termChecked;
	}

	/**
	 * Manualy Change status after success
	 */
	public void setLoggedIn() {
		this.loggedEmail = true;
	}

	public boolean isLoggedIn() {
		return this.loggedEmail;
	}

	public boolean isRatingsFilled() {
		return happinessScale.isAllFilled();
	}

	/**
	 * The null check comes before EmailUtils, so a missing email counts as invalid.
	 */
	public boolean hasValidEmail() {
		return email != null && EmailUtils.isValid(this.email);
	}

	public boolean hasValidUserName() {
		return userName != null && !userName.isEmpty();
	}

	/**
	 * Checks only the first device account. If its name matches the email pattern, it is stored on
	 * the singleton and this object's email is returned; otherwise the result is an empty string
	 * and nothing changes.
	 */
	public String takeAccountEmail(Activity activity) {
		Account[] accounts = AccountManager.get(activity).getAccounts();
		if (accounts.length > 0) {
			if (Patterns.EMAIL_ADDRESS.matcher(accounts[0].name).matches()) {
				Profile profile = Profile.getInstance();
				profile.setEmail(accounts[0].name);
				return email;
			}
		}
		return EMPTY_STRING;
	}

	/**
	 * Take account name
	 * <ul>
	 * <li>First search for Account with type com.google</li>
	 * <li>Then for every found costruct a string with email</li>
	 * <li>Then split the string by all chars before @ and takes all before &quot;@&quot; char</li>
	 * </ul>
	 * 
	 * @param activity
	 * @return
	 */
	public String takeAccountUserName(Activity activity) {
		// Returns the part before "@" of the first Google account name: "name@host" gives "name",
		// a name without "@" is returned whole, and "@host" gives an empty string. The profile's
		// userName is not changed.
		Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
		List<String> possibleEmails = new LinkedList<String>();
		for (Account account : accounts) {
			possibleEmails.add(account.name);
		}
		String possibleEmail = EMPTY_STRING;
		if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
			possibleEmail = possibleEmails.get(0);

			String[] split = possibleEmail.split("@");

			if (split.length > 0 && split[0] != null) {
				possibleEmail = split[0];
			} else {
				possibleEmail = EMPTY_STRING;
			}
		} else {
			possibleEmail = EMPTY_STRING;
		}

		return possibleEmail;
	}

	/**
	 * @return the email
	 * @uml.property name="email"
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email
	 *            the email to set
	 * @uml.property name="email"
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public HappinessScale getHappinessScale() {
		return happinessScale;
	}

	public void setHappinessScale(HappinessScale happinessScale) {
		this.happinessScale = happinessScale;
	}

	public List<TimeLine> getTimeLines() {
		return timeLines;
	}

	/**
	 * Returns the first meditation timeline in list order whose id is below the given one, or null
	 * if there is none.
	 */
	public TimeLine getFirstMeditationTimeLine(TimeLine timeLine) {
		for (TimeLine tl : getTimeLines()) {
			if (tl.getId() < timeLine.getId()) {
				if (tl.isMeditation()) {
					return tl;
				}
			}
		}
		return null;

	}

	public TimeLine getLastUnlockedTimeLine(TimeLine timeLine) {

		// Throws IndexOutOfBoundsException on an empty list. This last element is the result when
		// no later meditation timeline is found; otherwise the last meditation timeline in list
		// order whose id is above the given one wins.
		TimeLine resTimeLine = getTimeLines().get(getTimeLines().size() - 1);
		for (TimeLine tl : getTimeLines()) {
			if (timeLine.getId() < tl.getId()) {
				if (tl.isMeditation())
					resTimeLine = tl;
			}
		}
		return resTimeLine;
	}

	/**
	 * @return reverse-order index of the first ongoing timeline (has media and not done)
	 */
	public int getFirstOngoingTimeLine() {
		// Falls back to 0 when no timeline has media left undone, so the result is then size - 1.
		// Example: with 31 timelines and the first ongoing id 5, it returns 25, and
		// getTimeLineFromReverseOrder(25) gives back element 5.
		int res = 0;
		for (TimeLine timeLine : getTimeLines()) {
			if (timeLine.hasMediaContent() && !timeLine.isDone()) {
				res = timeLine.getId();
				break;
			}
		}
		return getTimeLines().size() - res - 1;
	}

	public TimeLine getTimeLine(TimeLine timeLine) {
		// Depends on TimeLine.equals and returns the stored instance, not the argument.
		return getTimeLines().contains(timeLine) ? getTimeLines().get(getTimeLines().indexOf(timeLine)) : null;
	}

	/**
	 * Negative ids throw; an id that is not found gives null.
	 */
	public TimeLine getTimeLineById(int id) throws TimeLineIdMinusOneException {
		if (id < 0) {
			throw new TimeLineIdMinusOneException("id");
		} else {
			for (TimeLine tl : getTimeLines()) {
				if (tl.getId() == id) {
					return tl;
				}
			}
			return null;
		}

	}

	public TimeLine getTimeLineByDayId(int dayId) throws TimeLineIdMinusOneException {
		// Accepts 0 to MAX_DAYS inclusive and searches only meditation timelines.
		if (dayId < 0 || MAX_DAYS < dayId) {
			throw new TimeLineIdMinusOneException("dayid");
		} else {
			for (TimeLine tl : getTimeLines()) {
				if (tl.isMeditation()) {
					if (tl.getDayId() == dayId) {
						return tl;
					}
				}
			}
			return null;
		}

	}

	/**
	 * Search for the bonusId-th bonus timeline<br/>
	 * <br/>
	 * 
	 * @param bonusId
	 *            <li>bonusId get the value without subtracting 1</li>
	 * @return
	 * @throws TimeLineIdMinusOneException
	 */
	public TimeLine getTimeLineByBonusId(int bonusId) throws TimeLineIdMinusOneException {
		// Counts from 1: the counter goes up before the comparison, so bonusId 1 returns the first
		// bonus timeline and 0 passes the range check but returns null. The limit of 30 is fixed
		// and does not follow MAX_DAYS.
		if (bonusId < 0 || 30 < bonusId) {
			throw new TimeLineIdMinusOneException("bonus");
		} else {
			int bonusCounter = 0;
			for (TimeLine tl : getTimeLines()) {
				if (tl.isBonus()) {
					if (++bonusCounter == bonusId) {
						return tl;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Null when tl is not in the list or is the last one.
	 */
	public TimeLine getNextTimeLine(TimeLine tl) {
		TimeLine res = null;
		int index = getTimeLines().indexOf(tl);

		if (index != -1) {
			if (index < getTimeLines().size() - 1) {
				res = getTimeLines().get(index + 1);
			}
		}

		return res;
	}

	/**
	 * Only timelines with downloadable audio are looked at; for each, audio 1 and then audio 2 are
	 * added if present and their URL is valid.
	 */
	public List<MolAudio> getAllAudios() {
		List<MolAudio> result = new ArrayList<MolAudio>();
		for (TimeLine tl : getTimeLines()) {
			if (tl.hasDownloadableAudio()) {
				MolAudio audioObj1 = tl.getMolAudio1();
				MolAudio audioObj2 = tl.getMolAudio2();
				if (audioObj1 != null) {
					if (audioObj1.isValidUrl()) {
						result.add(audioObj1);
					}
				}

				if (tl.getMolAudio2() != null) {
					if (audioObj2.isValidUrl()) {
						result.add(audioObj2);
					}
				}

			}
		}
		return result;
	}

	public TimeLine getTimeLineFromReverseOrder(int id) {
		// Index 0 maps to the last element; ids outside 0..size-1 throw IndexOutOfBoundsException.
		return this.timeLines.get(timeLines.size() - id - 1);
	}

	public int getMeditationGoal() {
		return meditationGoal;
	}

	public void setMeditationGoal(int meditationGoal) {
		this.meditationGoal = meditationGoal;
	}

	public int getMeditationDuration() {
		return meditationDuration;
	}

	/**
	 * Only ever raises the value: at 20, setting 15 keeps 20 and setting 25 gives 25.
	 * addMeditationDurationMinutes below adds without this check.
	 */
	public void setMeditationDuration(int meditationDuration) {
		if (this.meditationDuration < meditationDuration) {
			this.meditationDuration = meditationDuration;
		}
	}

	public void addMeditationDurationMinutes(int minutes) {
		this.meditationDuration += minutes;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	/**
	 * Get progress in percent of done meditation timelines
	 * 
	 * @return
	 */
	public int getPercent() {
		// Multiplies before the integer division so precision is kept: 7 done gives 700 / 30 = 23.
		// The result goes above 100 if more meditation timelines are done than MAX_DAYS.
		int doneSum = 0;
		for (TimeLine timeLine : getTimeLines()) {
			if (timeLine.isDone() && timeLine.isMeditation()) {
				doneSum++;
			}
		}
		return doneSum * 100 / MAX_DAYS;
	}

	public boolean isInitialStart() {
		return initialStart;
	}

	/**
	 * The first-run flags below are one-way: they only ever change from true to false, and they
	 * keep that value once the profile is saved.
	 */
	public void changeInitialStart() {
		this.initialStart = false;
		Log.d("racer", "initial start changed to false");
	}

	public boolean isInitialStartOfMeditationGoal() {
		return initialStartOfMeditationGoal;
	}

	public void changeInitialStartOfMeditationGoal() {
		this.initialStartOfMeditationGoal = false;
		Log.d("racer", "changeInitialStartOfMeditationGoal to false");
	}

	public boolean isInitialStartOfDay() {
		return initialStartOfDay;
	}

	public void changeInitialStartOfDay() {
		this.initialStartOfDay = false;
		Log.d("racer", "changeInitialStartOfDay to false");
	}

	public boolean isInitialStartOfTimeLine() {
		return initialStartOfTimeLine;
	}

	public void changeInitialStartOfTimeLine() {
		this.initialStartOfTimeLine = false;
		Log.d("racer", "changeInitialStartOfTimeLine to false");
	}

	/**
	 * True unless some meditation timeline with a lower id is not done; an empty list gives true.
	 */
	public boolean isBonusUnlocked(TimeLine timelinePosition) {

		boolean result = true;

		/** Take all lower timelines (less and lower) **/
		for (TimeLine tl : getTimeLines()) {
			if (tl.getId() < timelinePosition.getId()) {
				if (tl.isMeditation()) {
					if (!tl.isDone()) {
						return false;
					}
				}
			}
		}

		return result;
	}

	public List<MediaAsset> getMediaAssetsIdList() {
		return mediaAssetsIdList;
	}

	/**
	 * username=&lt;email&gt;
	 * 
	 * @return
	 */
	private String buildUsername() {
		// The email is used as is, without encoding; a null email produces "username=null".
		return "username=" + email;
	}

	/**
	 * buildUsername + "&type=2"
	 */
	private String buildUsernameType() {
		return buildUsername() + "&type=2";
	}

	/** username=<email>&type=2&days=<meditationGoal> **/
	public String buildMeditationGoalGetHeader() {
		return buildUsernameType() + "&days=" + meditationGoal;
	}

	public String buildUserDataGetHeader() {
		return buildUsernameType() + "&version=1&fetch=1";
	}

	public String buildUserDataWithFeelingsGetHeader() {
		// Throws if userName is null. Only spaces are encoded, as %20.
		return buildUsernameType() + "&type=2&version=3&fetch=0&fullname=" + userName.replaceAll(" ", "%20");
	}

	public String buildMeditationDurationGetHeader() {
		return buildUsernameType() + "&duration=" + meditationDuration;
	}

	public String buildAssetViewedStatusGetHeader(Media media) {
		// The viewed flag is always sent as 1.
		return buildUsernameType() + "&mediaassetid=" + media.getId() + "&duration=" + media.getDuration() + "&viewed="
				+ 1;
	}

	public String buildJournalGetHeader(Journal journal) {
		return buildUsernameType() + "&journalreflections_id=" + journal.getId() + "&text="
				+ journal.getRemarksAsValidURL();
	}

	/**
	 * username=&lt;email&gt;&happiness=6&meaning=4&lifepurpose=5
	 **/
	public String buildUpdateFeelingsGetHeader() {
		// Reads the singleton's happiness scale, not this object's field.
		return buildUsername() + Profile.getInstance().getHappinessScale().buildRestURL();
	}

	public String buildGetFeelingGetHeader() {
		return buildUsername();
	}

	public boolean isAllMeditationsPurchased() {
		return allMeditationsPurchased;
	}

	/**
	 * There is no way to set this back to false.
	 */
	public void setAllMeditationsPurchased() {
		this.allMeditationsPurchased = true;
	}

	public void changeRated() {
		this.rated = true;
	}

	public boolean isNotRatedYet() {
		// True when not rated and the counter is a multiple of 3: counts 0, 3 and 6 ask, while 1
		// and 2 don't.
		return !rated && isRateQuestionNeeded();
	}

	private boolean isRateQuestionNeeded() {
		return loginCounter % RANK_NEEDED_OCCASION_SKIP == 0;
	}

	public void incrementLoginCounter() {
		this.loginCounter++;
	}
}
