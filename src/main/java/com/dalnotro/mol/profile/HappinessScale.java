package com.dalnotro.mol.profile;

import java.io.Serializable;

/**
 * Rating of happiness, meaning and purpose, serialized as part of Profile; a value of 0 means "not
 * rated yet".
 */
public class HappinessScale implements Serializable {

    /**
     * Changing this makes profiles already saved with this class unreadable, because Profile
     * serializes its HappinessScale.
     */
    private static final long serialVersionUID = 313494661607959975L;
    private static final int DEFAULT_VALUE = 0;

    public HappinessScale() {
        super();
    }

    public HappinessScale(int happiness, int meaning, int lifePurpose) {
        this.happiness = happiness;
        this.meaning = meaning;
        this.purpose = lifePurpose;
    }

    /**
     * purpose has no initializer but still starts at 0 like the others, so a fresh scale is never
     * all filled.
     */
    private int id, userdetails_id, happiness = DEFAULT_VALUE, meaning = DEFAULT_VALUE, purpose;
    private int days;
    private String dateadded = "";

    /**
     * True only when all three values are above 0; zero or negative in any one counts as unfilled.
     */
    public boolean isAllFilled() {
        if (getHappiness() > 0 && getMeaning() > 0 && getPurpose() > 0) {
            return true;
        }
        return false;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the userdetails_id
     */
    public int getUserdetails_id() {
        return userdetails_id;
    }

    /**
     * @param userdetails_id the userdetails_id to set
     */
    public void setUserdetails_id(int userdetails_id) {
        this.userdetails_id = userdetails_id;
    }

    /**
     * @return the happiness
     */
    public int getHappiness() {
        return happiness;
    }

    /**
     * @param happiness the happiness to set
     */
    public void setHappiness(int happiness) {
        this.happiness = happiness;
    }

    /**
     * @return the meaning
     */
    public int getMeaning() {
        return meaning;
    }

    /**
     * @param meaning the meaning to set
     */
    public void setMeaning(int meaning) {
        this.meaning = meaning;
    }

    /**
     * @return the purpose
     */
    public int getPurpose() {
        return purpose;
    }

    /**
     * @param purpose the purpose to set
     */
    public void setPurpose(int purpose) {
        this.purpose = purpose;
    }

    /**
     * @return the days
     */
    public int getDays() {
        return days;
    }

    /**
     * @param days the days to set
     */
    public void setDays(int days) {
        this.days = days;
    }

    /**
     * @return the dateadded
     */
    public String getDateadded() {
        return dateadded;
    }

    /**
     * @param dateadded the dateadded to set
     */
    public void setDateadded(String dateadded) {
        this.dateadded = dateadded;
    }

    @Override
    public String toString() {
        return "HappinessScale [id=" + id + ", userdetails_id="
                + userdetails_id + ", happiness=" + happiness + ", meaning="
                + meaning + ", purpose=" + purpose + ", days=" + days
                + ", dateadded=" + dateadded + "]";
    }

    /**
     * &happiness=30&meaning=65&lifepurpose=4
     **/
    public String buildRestURL() {
        // Starts with "&" so it can be appended after another parameter; purpose is sent under the
        // key "lifepurpose", and the ints need no escaping.
        return "&happiness=" + happiness + "&meaning=" + meaning
                + "&lifepurpose=" + purpose;
    }

}
