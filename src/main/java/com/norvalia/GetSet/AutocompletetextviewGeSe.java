/*
 * Holds the firm, mobile number, member code and balance of one member as plain strings, with a
 * getter and setter for each. Nothing is parsed or checked, and each field stays null until it is
 * set.
 */
package com.norvalia.GetSet;

/** One member suggestion of a member picker. */
public class AutocompletetextviewGeSe {
    private String afirm;
    private String amob;
    private String amcode;
    private String abal;

    public String getAfirm() {
        return afirm;
    }

    public void setAfirm(String afirm) {
        this.afirm = afirm;
    }

    public String getAmob() {
        return amob;
    }

    public void setAmob(String amob) {
        this.amob = amob;
    }

    public String getAmcode() {
        return amcode;
    }

    public void setAmcode(String amcode) {
        this.amcode = amcode;
    }

    public String getAbal() {
        return abal;
    }

    public void setAbal(String abal) {
        this.abal = abal;
    }
}
