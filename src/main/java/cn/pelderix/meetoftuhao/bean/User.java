/*
 * Holds a user's profile, wallet and status values as one serializable bean filled through
 * setters. Many accessors read or write a field under another name, for instance getBirthday
 * returns photo and setUserName writes province, so two properties that look separate can share
 * one value. Boxed fields such as age, height and vipLevel start as null, while primitive ones
 * start at 0 or false. summarize turns thirteen of the fields into one list-style string.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class User implements Serializable {
    /**
     * Fixed at 1, so Java serialization accepts data written before fields were added; fields
     * missing from older data come back as null, 0 or false.
     */
    private static final long serialVersionUID = 1L;

    private String activeTime;
    /**
     * Boxed, so getAge returns null until set; setAge and setBasicThirdNumber both write it, the
     * latter boxing its int.
     */
    private Integer age;
    private Long appointmentId;
    /**
     * Shared by setAvatar, setBasicSecondText, getAvatar and getHeadImage, and included in the
     * summarize text.
     */
    private String avatar;
    private Long balance;
    private String basicThirdText;
    private long boostTime;
    private double callCoins;
    private int callStatus;
    /**
     * No setter in this class writes it, so getChangeBalance returns null unless the field is
     * filled by other means such as deserialization.
     */
    private Double changeBalance;
    private int charmLevel;
    private String city;
    /**
     * coin, coinBalance and coins are three distinct fields of different types; getCoin,
     * getCoinBalance and getCoins each read only their own.
     */
    private Double coin;
    private double coinBalance;
    private Long coins;
    private Double credit;
    private Double distance;
    private int diversionFirstNumber;
    private long diversionLongValue;
    private int diversionSecondNumber;
    private String diversionText;
    /**
     * getInterest returns this same field, so every setDream call also changes what getInterest
     * reports.
     */
    private String dream;
    private Integer education;
    private double flowerValue;
    private int followState;
    private int followStatus;
    private int friendCount;
    /**
     * Written by both setGender and setBasicSecondNumber; a primitive, so it reads 0 when never
     * set.
     */
    private int gender;
    private double goldBalance;
    private int goldCount;
    private String grade;
    private int greetState;
    private Integer greetStatus;
    /**
     * getFollowsCount and getHasChild both return this value, which setHasChild writes.
     */
    private int hasChild;
    /**
     * Boxed and null until setHeight; getVip returns this same field, so getVip also yields null
     * on a new instance.
     */
    private Integer height;
    /**
     * getHomeProvince returns this same field, so setHobby also changes what that getter reports.
     */
    private String hobby;
    private String hometown;
    private int income;
    /**
     * getOccupation returns this same field as getIntroduction.
     */
    private String introduction;
    private String invitationCode;
    private String inviteCode;
    private int inviteState;
    private String job;
    private long lastLoginTime;
    private Double latitude;
    private Integer level;
    /**
     * Read by both getLifestyle and getHomeCity; setLifestyle is its one writer in this class.
     */
    private String lifestyle;
    private Double longitude;
    /**
     * Backs both the marriage pair and the fans-count pair: setFansCount(12) makes getMarriage
     * return 12, and a later setMarriage overwrites the fans count.
     */
    private int marriage;
    private Double maxLimit;
    private Double minLimit;
    private String money;
    /**
     * getOften returns this same field as getMotto.
     */
    private String motto;
    /**
     * Separate from nickname: setName and setNickname write different fields.
     */
    private String name;
    /**
     * getNickName, setNickName, getNickname, setNickname and setBasicFirstText all go through this
     * one field; it is not part of the summarize text.
     */
    private String nickname;
    private Integer online;
    private Integer onlineState;
    /**
     * Also returned by getMaritalStatus; a boxed Integer, so both getters give null until
     * setOnlineStatus is called.
     */
    private Integer onlineStatus;
    private Integer openState;
    private String phone;
    /**
     * Read by getPhoto and getBirthday alike and included in summarize.
     */
    private String photo;
    private int photoCount;
    /**
     * getTemperament returns this field as well; both give null until setPopularity.
     */
    private Integer popularity;
    private double primaryMoney;
    /**
     * Written by both setProvince and setUserName, so whichever of the two runs last decides the
     * value.
     */
    private String province;
    private String qq;
    private int rank;
    private Double rating;
    private int realNameAuth;
    private int referrerId;
    private long refreshTime;
    private long registerTime;
    private String role;
    /**
     * Backs three getter and setter pairs, school, avatarUrl and headUrl: setHeadUrl(x) makes
     * getSchool and getAvatarUrl return x too.
     */
    private String school;
    private double secondaryMoney;
    private Integer sex;
    private String signature;
    private int source;
    private Integer status;
    private Integer tagIndex;
    private String userDesc;
    /**
     * Boxed Long read by getId, getUid and getUserId and written by setId, setUserId and
     * setBasicLongValue, the last two boxing a primitive long; null until one of them runs.
     */
    private Long userId;
    private String userTitle;
    /**
     * Only setBasicFirstNumber writes it, so getUserType returns null before that call.
     */
    private Integer userType;
    private Integer verifyStatus;
    private int videoCount;
    /**
     * Text field separate from the numeric vipExpireTime; setVipExpireTime does not change what
     * getVipEndTime returns.
     */
    private String vipEndTime;
    private long vipExpireTime;
    /**
     * Null until setVipLevel; getMemberLevel maps that null to 0, while getVipLevel passes it
     * through.
     */
    private Integer vipLevel;
    private long visitTime;
    private Double voiceCoin;
    private int wealthLevel;
    /**
     * getAvatarThumb returns this field, so setWechat also sets what that getter reports.
     */
    private String wechat;
    private Integer weight;
    /**
     * Public and assigned by setGoodsMap as the same map object; it stays null until then, and a
     * ConcurrentHashMap rejects null keys and values.
     */
    public ConcurrentHashMap<Integer, Goods> goodsMap;

    public String getActiveTime() {
        return activeTime;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Long getAppointmentId() {
        return appointmentId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return wechat;
    }

    public String getAvatarUrl() {
        return school;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.school = avatarUrl;
    }

    public Long getBalance() {
        return balance;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setBasicFirstNumber(int basicFirstNumber) {
        this.userType = basicFirstNumber;
    }

    public void setBasicFirstText(String basicFirstText) {
        this.nickname = basicFirstText;
    }

    public void setBasicLongValue(long basicLongValue) {
        this.userId = basicLongValue;
    }

    public void setBasicSecondNumber(int basicSecondNumber) {
        this.gender = basicSecondNumber;
    }

    public void setBasicSecondText(String basicSecondText) {
        this.avatar = basicSecondText;
    }

    public void setBasicThirdNumber(int basicThirdNumber) {
        this.age = basicThirdNumber;
    }

    public void setBasicThirdText(String basicThirdText) {
        this.basicThirdText = basicThirdText;
    }

    public String getBirthday() {
        return photo;
    }

    public void setBoostTime(long boostTime) {
        this.boostTime = boostTime;
    }

    public double getCallCoins() {
        return callCoins;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public Double getChangeBalance() {
        return changeBalance;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Double getCoin() {
        return coin;
    }

    public double getCoinBalance() {
        return coinBalance;
    }

    public Long getCoins() {
        return coins;
    }

    public void setCoins(Long coins) {
        this.coins = coins;
    }

    public Double getCredit() {
        return credit;
    }

    public void setCredit(Double credit) {
        this.credit = credit;
    }

    public Double getDistance() {
        return distance;
    }

    /**
     * Takes a primitive and boxes it into the Double field, so this setter cannot store null,
     * though getDistance returns null before the first call.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDiversionFirstNumber(int diversionFirstNumber) {
        this.diversionFirstNumber = diversionFirstNumber;
    }

    public void setDiversionLongValue(long diversionLongValue) {
        this.diversionLongValue = diversionLongValue;
    }

    public void setDiversionSecondNumber(int diversionSecondNumber) {
        this.diversionSecondNumber = diversionSecondNumber;
    }

    public void setDiversionText(String diversionText) {
        this.diversionText = diversionText;
    }

    public String getDream() {
        return dream;
    }

    public void setDream(String dream) {
        this.dream = dream;
    }

    /**
     * Boxed, so null until setEducation; that setter takes an int and cannot reset the field to
     * null. greetStatus, height, status, verifyStatus, weight and vipLevel follow the same
     * pattern.
     */
    public Integer getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getFansCount() {
        return marriage;
    }

    public void setFansCount(int fansCount) {
        this.marriage = fansCount;
    }

    public void setFlowerValue(double flowerValue) {
        this.flowerValue = flowerValue;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getFollowsCount() {
        return hasChild;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public double getGoldBalance() {
        return goldBalance;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    public String getGrade() {
        return grade;
    }

    public void setGreetState(int greetState) {
        this.greetState = greetState;
    }

    public Integer getGreetStatus() {
        return greetStatus;
    }

    public void setGreetStatus(int greetStatus) {
        this.greetStatus = greetStatus;
    }

    public int getHasChild() {
        return hasChild;
    }

    public void setHasChild(int hasChild) {
        this.hasChild = hasChild;
    }

    public String getHeadImage() {
        return avatar;
    }

    public String getHeadUrl() {
        return school;
    }

    public void setHeadUrl(String headUrl) {
        this.school = headUrl;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getHomeCity() {
        return lifestyle;
    }

    public String getHomeProvince() {
        return hobby;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public Long getId() {
        return userId;
    }

    /**
     * Unlike setUserId, this takes a Long and so can set the id back to null.
     */
    public void setId(Long id) {
        this.userId = id;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public String getInterest() {
        return dream;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getInviteState() {
        return inviteState;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getLifestyle() {
        return lifestyle;
    }

    public void setLifestyle(String lifestyle) {
        this.lifestyle = lifestyle;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Integer getMaritalStatus() {
        return onlineStatus;
    }

    public int getMarriage() {
        return marriage;
    }

    public void setMarriage(int marriage) {
        this.marriage = marriage;
    }

    public Double getMaxLimit() {
        return maxLimit;
    }

    /**
     * Unboxes vipLevel behind a null check: a level never set gives 0, and setVipLevel(3) gives 3.
     */
    public int getMemberLevel() {
        return vipLevel == null ? 0 : vipLevel;
    }

    public Double getMinLimit() {
        return minLimit;
    }

    public String getMoney() {
        return money;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOccupation() {
        return introduction;
    }

    public String getOften() {
        return motto;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public Integer getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public Integer getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(Integer onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public Integer getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public Integer getPopularity() {
        return popularity;
    }

    public void setPopularity(Integer popularity) {
        this.popularity = popularity;
    }

    public void setPrimaryMoney(double primaryMoney) {
        this.primaryMoney = primaryMoney;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public void setRealNameAuth(int realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public int getReferrerId() {
        return referrerId;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public String getRole() {
        return role;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSecondaryMoney(double secondaryMoney) {
        this.secondaryMoney = secondaryMoney;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /**
     * Parses decimal text with Integer.valueOf: "2" stores 2, while null or text such as " 2" or
     * "two" throws NumberFormatException and leaves sex unchanged.
     */
    public void setSex(String sex) {
        this.sex = Integer.valueOf(sex);
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getSource() {
        return source;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getTagIndex() {
        return tagIndex;
    }

    public Integer getTemperament() {
        return popularity;
    }

    public Long getUid() {
        return userId;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.province = userName;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public Integer getUserType() {
        return userType;
    }

    public Integer getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public Integer getVip() {
        return height;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipExpireTime(long vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVisitTime(long visitTime) {
        this.visitTime = visitTime;
    }

    public Double getVoiceCoin() {
        return voiceCoin;
    }

    public void setVoiceCoin(Double voiceCoin) {
        this.voiceCoin = voiceCoin;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setGoodsMap(ConcurrentHashMap<Integer, Goods> goodsMap) {
        this.goodsMap = goodsMap;
    }

    // 可编辑资料的摘要，用于判断资料是否改动
    public String summarize() {
        // Arrays.asList keeps the order given, and its toString writes each value inside brackets
        // separated by ", ", printing null for unset fields; e.g. avatar "a.png" with the other
        // twelve unset gives [a.png, null, null, ...]. Aliased writers count too, so setUserName
        // or setBasicSecondText changes the result, while nickname and school are not included.
        return Arrays.asList(avatar, photo, province, introduction, motto, dream, hobby, lifestyle,
                credit, popularity, rating, status, onlineStatus).toString();
    }
}
