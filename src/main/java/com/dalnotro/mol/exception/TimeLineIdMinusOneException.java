/*
 * Checked exception that carries a type string, which getMessage appends to a fixed prefix.
 */
package com.dalnotro.mol.exception;

public class TimeLineIdMinusOneException extends Exception {
    private static final long serialVersionUID = -5847201437247019349L;
    private final String type;

    public TimeLineIdMinusOneException(String type) {
        this.type = type;
    }

    /* (non-Javadoc)
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        // A null type prints as "null" after the prefix.
        return "TimeLineIdMinusOneException occurred: " + type;
    }
}
