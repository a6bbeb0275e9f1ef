/*
 * Serializable record linking a User to an appointment, a reply message and several integer
 * counters and flags. Some fields are read back under getter names that differ from their setters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class OrderRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Written by setAppointment but read back through getDate, not through a getAppointment
     * method.
     */
    private AppointmentMessage appointment;
    private int count;
    private String index;
    private ReplyMessage message;
    private int messageCount;
    private int replyFlag;
    private int state;
    private int ticketNo;
    private int type;
    private User user;

    public void setAppointment(AppointmentMessage appointment) {
        this.appointment = appointment;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the appointment field under a different name, so it reflects the last setAppointment
     * call.
     */
    public AppointmentMessage getDate() {
        return appointment;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public ReplyMessage getMessage() {
        return message;
    }

    public void setMessage(ReplyMessage message) {
        this.message = message;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public int getReplyFlag() {
        return replyFlag;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Reads the state field written by setState, so getStatus and setState act as one pair despite
     * their names.
     */
    public int getStatus() {
        return state;
    }

    public void setTicketNo(int ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
