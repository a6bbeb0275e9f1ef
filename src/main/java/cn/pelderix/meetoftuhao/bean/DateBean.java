/*
 * Serializable wrapper that pairs a date post with an id, title, subtitle, amount, balance, state
 * and type code. getDate returns the wrapped AppointmentMessage, and getStatus reads the state set
 * by setState.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private double amount;
    private AppointmentMessage appointment;
    private int balance;
    /**
     * There is a getter but no setter, so none of this class's methods ever changes the id from
     * null.
     */
    private String id;
    private int state;
    private String subtitle;
    private String title;
    private Integer typeCode;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAppointment(AppointmentMessage appointment) {
        this.appointment = appointment;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public AppointmentMessage getDate() {
        // Returns the object passed to setAppointment itself, so changes made through it show in
        // this bean.
        return appointment;
    }

    public String getId() {
        return id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return state;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeCode(Integer typeCode) {
        this.typeCode = typeCode;
    }
}
