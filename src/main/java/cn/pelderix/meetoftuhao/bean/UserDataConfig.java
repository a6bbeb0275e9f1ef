/*
 * Holds a user's settings and counters for chat, dates, calls, payment and feature switches as one
 * serializable bean. Each accessor touches only its own field, and no method here compares a count
 * with its limit. Some fields have only a getter and keep their defaults of 0, false or null
 * unless filled by other means; others have only a setter. enabled, cacheAvailable,
 * createDatePrice and replyDatePrice are boxed and start as null.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserDataConfig implements Serializable {
    /**
     * Fixed at 1 so Java serialization keeps reading stored instances after fields are added;
     * missing fields default to 0, false or null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Read by getAccountId but assigned by no method here, so it is null until the object is
     * filled by other means such as deserialization.
     */
    private String accountId;
    /**
     * agreeDateCount and agreeDateUsed have setters, while agreeDateLimit has only a getter and so
     * reads 0 unless filled from outside these methods.
     */
    private int agreeDateCount;
    private int agreeDateLimit;
    private int agreeDateUsed;
    private int applyCount;
    /**
     * A double, so it can hold fractional seconds; with no setter here it starts at 0.0.
     */
    private double billingSeconds;
    /**
     * Prompt strings such as this one, dateApprovePrompt, freeChatPrompt, giftPrompt,
     * optionPrompt, replyDatePrompt and tempPrompt, have only getters, so each returns null until
     * the object is filled by other means.
     */
    private String buyVipPrompt;
    /**
     * Boxed Boolean, null until setCacheAvailable; because the setter takes a Boolean, it can also
     * put null back.
     */
    private Boolean cacheAvailable;
    private double cacheDecimal;
    private int cacheNumber;
    private int cacheSize;
    private String cacheText;
    /**
     * The call settings are all read-only here: callDuration reads 0, callEnabled false, and
     * callPrice and callThreshold 0.0 when unset.
     */
    private int callDuration;
    private boolean callEnabled;
    private double callPrice;
    private double callThreshold;
    private String channelTag;
    /**
     * setChatCount can change the count, but chatLimit has no setter, and the class never compares
     * the two.
     */
    private int chatCount;
    private int chatLimit;
    private boolean commandFilterEnabled;
    /**
     * Read through getConfigSummary only; unlike User.summarize, nothing here builds it from the
     * other fields, so it holds null until filled from outside these methods.
     */
    private String configSummary;
    private int connectEighthNumber;
    private int connectFifthNumber;
    private double connectFirstDecimal;
    private int connectFirstNumber;
    private int connectFourthNumber;
    private double connectSecondDecimal;
    private int connectSecondNumber;
    private int connectSeventhNumber;
    private int connectSixthNumber;
    private double connectThirdDecimal;
    private int connectThirdNumber;
    private boolean createDateHidden;
    /**
     * Boxed Double with no setter here, so getCreateDatePrice returns null on a new instance, and
     * unboxing that result into a double throws NullPointerException.
     */
    private Double createDatePrice;
    private int createdDateCount;
    private String dateApprovePrompt;
    /**
     * setDateCount changes the count, while dateLimit can only be read; e.g. with a count of 5 and
     * a limit never filled, getDateCount returns 5 and getDateLimit returns 0.
     */
    private int dateCount;
    private int dateLimit;
    /**
     * Boxed and without a setter here, so it stays null until filled by other means.
     */
    private Boolean enabled;
    private int exchangeCodeFlag;
    private boolean featureFifthEnabled;
    private int featureFifthNumber;
    private boolean featureFirstEnabled;
    private int featureFirstNumber;
    private boolean featureFourthEnabled;
    private int featureFourthNumber;
    private boolean featureSecondEnabled;
    private int featureSecondNumber;
    private int featureSeventhNumber;
    private boolean featureSixthEnabled;
    private int featureSixthNumber;
    private boolean featureThirdEnabled;
    private int featureThirdNumber;
    /**
     * freeChatLimit has only a getter and freeChatUsed has both; e.g. with a limit of 3 and 3
     * used, getFreeChatLimit() - getFreeChatUsed() is 0, a subtraction this class leaves to its
     * callers.
     */
    private int freeChatLimit;
    private String freeChatPrompt;
    private int freeChatUsed;
    private int freeCreateDateNum;
    private int freeMessageLimit;
    private int freeTargetLimit;
    private String giftPrompt;
    private String guideFirstText;
    private String guideSecondText;
    private String guideThirdText;
    private int index;
    private int joinCount;
    private String liveFirstPassword;
    private String liveSecondPassword;
    private String liveThirdPassword;
    private int loginCount;
    private int matchNumber;
    /**
     * Has only a getter, unlike usedCount, which setUsedCount can change; the class never compares
     * the two.
     */
    private int maxCount;
    private String optionPrompt;
    private String otherFirstText;
    private int otherNumber;
    private String otherSecondText;
    private boolean payHidden;
    /**
     * Integer mode codes read by getPayMode and the matching getters for quickPayMode,
     * rechargeMode, rechargeSwitch, sendMode, serverMode and vipMode; this class defines no
     * allowed values and none has a setter, so each reads 0 until filled from outside.
     */
    private int payMode;
    private boolean popupEnabled;
    private boolean privacyMode;
    private int quickPayMode;
    private int rechargeMode;
    private int rechargeSwitch;
    private int replyCount;
    /**
     * replyDateLimit and replyDateLimitLevel are separate ints, both read-only here; nothing in
     * the class ties the limit to the level.
     */
    private int replyDateLimit;
    private int replyDateLimitLevel;
    /**
     * Read-write like replyDateUsed, while replyDateLimit is read-only; e.g. setReplyDateUsed(2)
     * leaves getReplyDateLimit unchanged.
     */
    private int replyDateNum;
    /**
     * Boxed like createDatePrice and likewise without a setter, so it reads null on a new
     * instance.
     */
    private Double replyDatePrice;
    private String replyDatePrompt;
    private int replyDateUsed;
    private boolean reviewRequired;
    private int sendMode;
    private int serverMode;
    private boolean shareEnabled;
    private String tempPrompt;
    private int usedCount;
    private int viewedDateCount;
    /**
     * Primitive flags, so isVip and isVipCity return false, never null, when unset, unlike
     * isEnabled.
     */
    private boolean vip;
    private boolean vipCity;
    private int vipMode;
    /**
     * voiceCallPrice is a double but voicePrice is a String; they are separate fields without
     * setters, so changing one does not change the other.
     */
    private double voiceCallPrice;
    private int voiceDuration;
    private String voicePrice;

    public String getAccountId() {
        return accountId;
    }

    public int getAgreeDateCount() {
        return agreeDateCount;
    }

    public void setAgreeDateCount(int agreeDateCount) {
        this.agreeDateCount = agreeDateCount;
    }

    public int getAgreeDateLimit() {
        return agreeDateLimit;
    }

    public int getAgreeDateUsed() {
        return agreeDateUsed;
    }

    public void setAgreeDateUsed(int agreeDateUsed) {
        this.agreeDateUsed = agreeDateUsed;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public double getBillingSeconds() {
        return billingSeconds;
    }

    public String getBuyVipPrompt() {
        return buyVipPrompt;
    }

    public void setCacheAvailable(Boolean cacheAvailable) {
        this.cacheAvailable = cacheAvailable;
    }

    public void setCacheDecimal(double cacheDecimal) {
        this.cacheDecimal = cacheDecimal;
    }

    public void setCacheNumber(int cacheNumber) {
        this.cacheNumber = cacheNumber;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public void setCacheText(String cacheText) {
        this.cacheText = cacheText;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public boolean isCallEnabled() {
        return callEnabled;
    }

    public double getCallPrice() {
        return callPrice;
    }

    public double getCallThreshold() {
        return callThreshold;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public int getChatCount() {
        return chatCount;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    public int getChatLimit() {
        return chatLimit;
    }

    public boolean isCommandFilterEnabled() {
        return commandFilterEnabled;
    }

    public String getConfigSummary() {
        return configSummary;
    }

    public void setConnectEighthNumber(int connectEighthNumber) {
        this.connectEighthNumber = connectEighthNumber;
    }

    public void setConnectFifthNumber(int connectFifthNumber) {
        this.connectFifthNumber = connectFifthNumber;
    }

    public void setConnectFirstDecimal(double connectFirstDecimal) {
        this.connectFirstDecimal = connectFirstDecimal;
    }

    public void setConnectFirstNumber(int connectFirstNumber) {
        this.connectFirstNumber = connectFirstNumber;
    }

    public void setConnectFourthNumber(int connectFourthNumber) {
        this.connectFourthNumber = connectFourthNumber;
    }

    public void setConnectSecondDecimal(double connectSecondDecimal) {
        this.connectSecondDecimal = connectSecondDecimal;
    }

    public void setConnectSecondNumber(int connectSecondNumber) {
        this.connectSecondNumber = connectSecondNumber;
    }

    public void setConnectSeventhNumber(int connectSeventhNumber) {
        this.connectSeventhNumber = connectSeventhNumber;
    }

    public void setConnectSixthNumber(int connectSixthNumber) {
        this.connectSixthNumber = connectSixthNumber;
    }

    public void setConnectThirdDecimal(double connectThirdDecimal) {
        this.connectThirdDecimal = connectThirdDecimal;
    }

    public void setConnectThirdNumber(int connectThirdNumber) {
        this.connectThirdNumber = connectThirdNumber;
    }

    public boolean isCreateDateHidden() {
        return createDateHidden;
    }

    public Double getCreateDatePrice() {
        return createDatePrice;
    }

    public int getCreatedDateCount() {
        return createdDateCount;
    }

    public void setCreatedDateCount(int createdDateCount) {
        this.createdDateCount = createdDateCount;
    }

    public String getDateApprovePrompt() {
        return dateApprovePrompt;
    }

    public int getDateCount() {
        return dateCount;
    }

    public void setDateCount(int dateCount) {
        this.dateCount = dateCount;
    }

    public int getDateLimit() {
        return dateLimit;
    }

    /**
     * Returns a Boolean rather than a boolean; a caller writing if (config.isEnabled()) gets a
     * NullPointerException while the field is still null.
     */
    public Boolean isEnabled() {
        return enabled;
    }

    public int getExchangeCodeFlag() {
        return exchangeCodeFlag;
    }

    public void setFeatureFifthEnabled(boolean featureFifthEnabled) {
        this.featureFifthEnabled = featureFifthEnabled;
    }

    public void setFeatureFifthNumber(int featureFifthNumber) {
        this.featureFifthNumber = featureFifthNumber;
    }

    public void setFeatureFirstEnabled(boolean featureFirstEnabled) {
        this.featureFirstEnabled = featureFirstEnabled;
    }

    public void setFeatureFirstNumber(int featureFirstNumber) {
        this.featureFirstNumber = featureFirstNumber;
    }

    public void setFeatureFourthEnabled(boolean featureFourthEnabled) {
        this.featureFourthEnabled = featureFourthEnabled;
    }

    public void setFeatureFourthNumber(int featureFourthNumber) {
        this.featureFourthNumber = featureFourthNumber;
    }

    public void setFeatureSecondEnabled(boolean featureSecondEnabled) {
        this.featureSecondEnabled = featureSecondEnabled;
    }

    public void setFeatureSecondNumber(int featureSecondNumber) {
        this.featureSecondNumber = featureSecondNumber;
    }

    public void setFeatureSeventhNumber(int featureSeventhNumber) {
        this.featureSeventhNumber = featureSeventhNumber;
    }

    public void setFeatureSixthEnabled(boolean featureSixthEnabled) {
        this.featureSixthEnabled = featureSixthEnabled;
    }

    public void setFeatureSixthNumber(int featureSixthNumber) {
        this.featureSixthNumber = featureSixthNumber;
    }

    public void setFeatureThirdEnabled(boolean featureThirdEnabled) {
        this.featureThirdEnabled = featureThirdEnabled;
    }

    public void setFeatureThirdNumber(int featureThirdNumber) {
        this.featureThirdNumber = featureThirdNumber;
    }

    public int getFreeChatLimit() {
        return freeChatLimit;
    }

    public String getFreeChatPrompt() {
        return freeChatPrompt;
    }

    public int getFreeChatUsed() {
        return freeChatUsed;
    }

    public void setFreeChatUsed(int freeChatUsed) {
        this.freeChatUsed = freeChatUsed;
    }

    public int getFreeCreateDateNum() {
        return freeCreateDateNum;
    }

    public int getFreeMessageLimit() {
        return freeMessageLimit;
    }

    public int getFreeTargetLimit() {
        return freeTargetLimit;
    }

    public String getGiftPrompt() {
        return giftPrompt;
    }

    public void setGuideFirstText(String guideFirstText) {
        this.guideFirstText = guideFirstText;
    }

    public void setGuideSecondText(String guideSecondText) {
        this.guideSecondText = guideSecondText;
    }

    public void setGuideThirdText(String guideThirdText) {
        this.guideThirdText = guideThirdText;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public void setLiveFirstPassword(String liveFirstPassword) {
        this.liveFirstPassword = liveFirstPassword;
    }

    public void setLiveSecondPassword(String liveSecondPassword) {
        this.liveSecondPassword = liveSecondPassword;
    }

    public void setLiveThirdPassword(String liveThirdPassword) {
        this.liveThirdPassword = liveThirdPassword;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public void setMatchNumber(int matchNumber) {
        this.matchNumber = matchNumber;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getOptionPrompt() {
        return optionPrompt;
    }

    public void setOtherFirstText(String otherFirstText) {
        this.otherFirstText = otherFirstText;
    }

    public void setOtherNumber(int otherNumber) {
        this.otherNumber = otherNumber;
    }

    public void setOtherSecondText(String otherSecondText) {
        this.otherSecondText = otherSecondText;
    }

    public boolean isPayHidden() {
        return payHidden;
    }

    public int getPayMode() {
        return payMode;
    }

    public boolean isPopupEnabled() {
        return popupEnabled;
    }

    public boolean isPrivacyMode() {
        return privacyMode;
    }

    public int getQuickPayMode() {
        return quickPayMode;
    }

    public int getRechargeMode() {
        return rechargeMode;
    }

    public int getRechargeSwitch() {
        return rechargeSwitch;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getReplyDateLimit() {
        return replyDateLimit;
    }

    public int getReplyDateLimitLevel() {
        return replyDateLimitLevel;
    }

    public int getReplyDateNum() {
        return replyDateNum;
    }

    public void setReplyDateNum(int replyDateNum) {
        this.replyDateNum = replyDateNum;
    }

    public Double getReplyDatePrice() {
        return replyDatePrice;
    }

    public String getReplyDatePrompt() {
        return replyDatePrompt;
    }

    public int getReplyDateUsed() {
        return replyDateUsed;
    }

    public void setReplyDateUsed(int replyDateUsed) {
        this.replyDateUsed = replyDateUsed;
    }

    public boolean isReviewRequired() {
        return reviewRequired;
    }

    public int getSendMode() {
        return sendMode;
    }

    public int getServerMode() {
        return serverMode;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public String getTempPrompt() {
        return tempPrompt;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public int getViewedDateCount() {
        return viewedDateCount;
    }

    public void setViewedDateCount(int viewedDateCount) {
        this.viewedDateCount = viewedDateCount;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isVipCity() {
        return vipCity;
    }

    public int getVipMode() {
        return vipMode;
    }

    public double getVoiceCallPrice() {
        return voiceCallPrice;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public String getVoicePrice() {
        return voicePrice;
    }
}
