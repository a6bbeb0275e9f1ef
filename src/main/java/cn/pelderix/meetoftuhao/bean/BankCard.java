package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class BankCard implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bankBranch;
    private String bankName;
    private String cardHolder;
    private String cardNumber;

    public String getBankBranch() {
        return bankBranch;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
