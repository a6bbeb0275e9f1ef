/*
 * Card number and password pair fixed at construction, since there are no setters; unlike the
 * surrounding beans, it does not implement Serializable.
 */
package cn.pelderix.meetoftuhao.bean;

public class RechangeCard {
    private String cardNumber;
    private String cardPassword;

    public RechangeCard(String cardNumber, String cardPassword) {
        this.cardNumber = cardNumber;
        this.cardPassword = cardPassword;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardPassword() {
        return cardPassword;
    }
}
