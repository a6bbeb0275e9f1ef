package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RechangeCard implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cardNumber;
    private String cardPassword;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardPassword() {
        return cardPassword;
    }
}
