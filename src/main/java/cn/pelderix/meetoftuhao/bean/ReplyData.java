/*
 * Serializable pairing of a ReplyMessage with a list of User objects; the message is written by
 * setMessage and read back through getReply, not through a getMessage method.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyData implements Serializable {
    private static final long serialVersionUID = 1L;

    private ReplyMessage message;
    private List<User> users;

    public void setMessage(ReplyMessage message) {
        this.message = message;
    }

    public ReplyMessage getReply() {
        return message;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
