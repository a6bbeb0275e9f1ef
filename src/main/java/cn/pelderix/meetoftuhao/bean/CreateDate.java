/*
 * Serializable form data for creating a date post, held in public fields that callers read and
 * write directly, with no accessors or checks. Coordinates are kept as text, while cost and the
 * pay and deduct amounts are doubles.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class CreateDate implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public String title;
    public String content;
    public String theme;
    public int dateType;
    public String dateLabel;
    public String dateTime;
    public int timeType;
    public String startTime;
    public String endTime;
    public long timestamp;
    public String address;
    public long placeId;
    public String latitude;
    public String longitude;
    public String district;
    public String city;
    public String province;
    public String country;
    public int maxCount;
    public double cost;
    public int gender;
    public String ageRange;
    public String tag;
    public int payType;
    public int byCar;
    public String code;
    public String uploadKey;
    public String picUrl;
    public double payMoney;
    public double deductMoney;
    public String receiver;
    public String fileId;
}
