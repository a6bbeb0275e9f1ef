/*
 * Holds one day's sign-in entry as plain serializable fields; some fields are only written through
 * this class and others only read, and no method here combines them.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class SignLog implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * No setter assigns this flag here, so a new instance reports false from isCurrent; dayType
     * likewise has no setter, so getDayType returns 0.
     */
    private boolean current;
    private int day;
    private int dayType;
    private int month;
    private boolean signed;
    private int state;
    private int year;

    public boolean isCurrent() {
        return current;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDayType() {
        return dayType;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
