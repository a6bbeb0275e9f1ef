/*
 * Holder for one bank card's number, bank name, holder and branch. All four are set once by the
 * constructor and only read afterwards.
 */
package cn.pelderix.meetoftuhao.bean;

public class BankCard {
    private String bankBranch;
    private String bankName;
    private String cardHolder;
    private String cardNumber;

    /**
     * The parameter order is number, bank name, holder, then branch, which differs from the order
     * the fields are declared in.
     */
    public BankCard(String cardNumber, String bankName, String cardHolder, String bankBranch) {
        this.cardNumber = cardNumber;
        this.bankName = bankName;
        this.cardHolder = cardHolder;
        this.bankBranch = bankBranch;
    }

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
