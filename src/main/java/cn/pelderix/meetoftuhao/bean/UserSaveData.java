/*
 * Serializable pair that keeps a user together with that user's data config, both as public
 * fields.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserSaveData implements Serializable {
    private static final long serialVersionUID = 1L;

    public User user;
    public UserDataConfig config;
}
