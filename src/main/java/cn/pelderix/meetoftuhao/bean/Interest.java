/*
 * Serializable record pairing a User with a long id and a long time value, each set through its
 * own setter; the user can also be read back.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Interest implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private long time;
    private User user;

    public void setId(long id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
