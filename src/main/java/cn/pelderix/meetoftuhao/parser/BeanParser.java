package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateBean;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.OrderRecord;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;
import frame.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanParser {

    private static String getStringOrNull(JSONObject obj, String name) {
        String value = null;
        try {
            if (!obj.isNull(name)) {
                value = obj.getString(name);
            }
        } catch (JSONException e) {
            // empty
        }

        return value;
    }

    public static User parseUser(JSONObject json) {
        User user = null;
        if (!json.isNull(StringLookup.lookup(""))) {
            JSONObject roviJsonObject = json.optJSONObject(StringLookup.lookup(""));
            user = new User();
            user.setUserId(roviJsonObject.optLong(StringLookup.lookup("")));

            user.setProvince(getStringOrNull(roviJsonObject, StringLookup.lookup("")));
            if (!roviJsonObject.isNull(StringLookup.lookup("")))
                user.setStatus(roviJsonObject.optInt(StringLookup.lookup("")));
            Logger.log(StringLookup.lookup(""),StringLookup.lookup("")+ getStringOrNull(roviJsonObject, StringLookup.lookup("")));
            user.setSchool(getStringOrNull(roviJsonObject, StringLookup.lookup("")));
            user.setWechat(getStringOrNull(roviJsonObject, StringLookup.lookup("")));

            if (!roviJsonObject.isNull(StringLookup.lookup("")) && !Double.isNaN(roviJsonObject.optDouble(StringLookup.lookup("")))) {
                user.setLongitude(roviJsonObject.optDouble(StringLookup.lookup("")));
            } else {
                user.setLongitude(Double.valueOf(StringLookup.lookup("")));
            }

            if (!roviJsonObject.isNull(StringLookup.lookup("")) && !Double.isNaN(roviJsonObject.optDouble(StringLookup.lookup("")))) {
                user.setLatitude(roviJsonObject.optDouble(StringLookup.lookup("")));
            } else {
                user.setLatitude(Double.valueOf(StringLookup.lookup("")));
            }

            user.setPhoto(roviJsonObject.optString(StringLookup.lookup("")));
            user.setAvatar(roviJsonObject.optString(StringLookup.lookup("")));
            user.setOnlineStatus(roviJsonObject.optInt(StringLookup.lookup("")));
            user.setPopularity(roviJsonObject.optInt(StringLookup.lookup("")));

            if (!roviJsonObject.isNull(StringLookup.lookup("")))
                user.setHeight(roviJsonObject.optInt(StringLookup.lookup("")));
            else
                user.setHeight(0);

            if (roviJsonObject.optInt(StringLookup.lookup("")) == 0) {
                user.setWeight((1));
            } else {
                user.setWeight((roviJsonObject.optInt(StringLookup.lookup(""))));
            }

            user.setHasChild(roviJsonObject.optInt(StringLookup.lookup("")));
            user.setMarriage(roviJsonObject.optInt(StringLookup.lookup("")));
            user.setIncome(roviJsonObject.optInt(StringLookup.lookup("")));

            if (!roviJsonObject.isNull(StringLookup.lookup(""))) {
                user.setCredit(roviJsonObject.optDouble(StringLookup.lookup("")));
            }

            if (!roviJsonObject.isNull(StringLookup.lookup(""))) {
                user.setRating(roviJsonObject.optDouble(StringLookup.lookup("")));
            }

            user.setIntroduction(roviJsonObject.optString(StringLookup.lookup("")));
            user.setHobby(roviJsonObject.optString(StringLookup.lookup("")));
            user.setLifestyle(roviJsonObject.optString(StringLookup.lookup("")));
            user.setDream(roviJsonObject.optString(StringLookup.lookup("")));
            user.setMotto(roviJsonObject.optString(StringLookup.lookup("")));
            user.setVerifyStatus(roviJsonObject.optInt(StringLookup.lookup("")));
            user.setRegisterTime(roviJsonObject.optLong(StringLookup.lookup("")));
            user.setLastLoginTime(roviJsonObject.optLong(StringLookup.lookup("")));
            user.setVipExpireTime(roviJsonObject.optLong(StringLookup.lookup("")));
            user.setBoostTime(roviJsonObject.optLong(StringLookup.lookup("")));
            user.setRefreshTime(roviJsonObject.optLong(StringLookup.lookup("")));
            user.setHeight(roviJsonObject.optInt(StringLookup.lookup("")));
            user.setRank(roviJsonObject.optInt(StringLookup.lookup("")));
            user.setNickname(roviJsonObject.optString(StringLookup.lookup("")));
            JSONArray goodsArray = json.optJSONArray(StringLookup.lookup(""));

            ConcurrentHashMap<Integer, Goods> concurrentHashMap = new ConcurrentHashMap<Integer, Goods>();
            if (goodsArray != null && goodsArray.length() > 0) {
                for (int i = 0; i < goodsArray.length(); i++) {
                    JSONObject goodsOb = goodsArray.optJSONObject(i);
                    Goods goods = new Goods();
                    goods.setId(goodsOb.optLong(StringLookup.lookup("")));
                    goods.setName(goodsOb.optString(StringLookup.lookup("")));
                    goods.setDescription(goodsOb.optString(StringLookup.lookup("")));
                    goods.setDiscount(goodsOb.optInt(StringLookup.lookup("")));
                    goods.setDuration(goodsOb.optInt(StringLookup.lookup("")));
                    goods.setRate(goodsOb.optInt(StringLookup.lookup("")));
                    goods.setCount(goodsOb.optInt(StringLookup.lookup("")));
                    goods.setOriginalPrice(goodsOb.optInt(StringLookup.lookup("")));
                    goods.setSingleBuy(goodsOb.optInt(StringLookup.lookup("")));
                    if (goodsOb.isNull(StringLookup.lookup(""))) {
                        goods.setPrice(Double.valueOf(StringLookup.lookup("")));
                    } else {
                        goods.setPrice(goodsOb.optDouble(StringLookup.lookup("")));
                    }
                    concurrentHashMap.put(goods.getType(), goods);
                }
            }
            user.setGoodsMap(concurrentHashMap);
        }

        return user;
    }

    public static CityDate parseCityDate(JSONObject json) {
        CityDate appMessageCityList = new CityDate();
        List<AppointmentMessage> vector = new ArrayList<AppointmentMessage>();
        if (!json.isNull(StringLookup.lookup(""))) {
            JSONArray dateBeanList = json.optJSONArray(StringLookup.lookup(""));
            for (int i = 0; i < dateBeanList.length(); i++) {
                JSONObject jsonObject = dateBeanList.optJSONObject(i);
                AppointmentMessage appMessage = new AppointmentMessage();
                User user = new User();

                appMessage.setVisits(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setContent(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setHeightMin(jsonObject.optInt(StringLookup.lookup("")));

                if (jsonObject.isNull(StringLookup.lookup("")))
                    appMessage.setPrice(Double.valueOf(StringLookup.lookup("")));
                else
                    appMessage.setPrice(jsonObject.optDouble(StringLookup.lookup("")));

                appMessage.setTitle(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setRemark(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setAppointTime(jsonObject.optLong(StringLookup.lookup("")));
                appMessage.setGroupId(jsonObject.optLong(StringLookup.lookup("")));
                appMessage.setPhoto(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setDate(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setJoinType(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setPayStatus(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setAgeMin(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setAgeMax(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setPayType(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setPlace(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setOrderNo(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setGenderLimit(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setScore(jsonObject.optDouble(StringLookup.lookup("")));
                if (!jsonObject.isNull(StringLookup.lookup("")))
                    appMessage.setEndTime(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setJoinCount((jsonObject.optInt(StringLookup.lookup(""))));

                JSONObject fisrtJsonObject = jsonObject.optJSONObject(StringLookup.lookup(""));

                if (jsonObject.isNull(StringLookup.lookup("")))
                    user.setDistance(Double.valueOf(StringLookup.lookup("")));
                else
                    user.setDistance(jsonObject.optDouble(StringLookup.lookup("")));

                user.setSchool(fisrtJsonObject.optString(StringLookup.lookup("")));
                user.setWechat(fisrtJsonObject.optString(StringLookup.lookup("")));
                user.setProvince(fisrtJsonObject.optString(StringLookup.lookup("")));
                user.setUserId(Long.valueOf(fisrtJsonObject.optLong(StringLookup.lookup(""))));
                user.setVerifyStatus(fisrtJsonObject.optInt(StringLookup.lookup("")));
                user.setStatus(fisrtJsonObject.optInt(StringLookup.lookup("")));
                user.setIncome(fisrtJsonObject.optInt(StringLookup.lookup("")));
                user.setHeight(fisrtJsonObject.optInt(StringLookup.lookup("")));
                user.setWeight(fisrtJsonObject.optInt(StringLookup.lookup("")));
                user.setPopularity(fisrtJsonObject.optInt(StringLookup.lookup("")));
                appMessage.setPartner(user);
                vector.add(appMessage);
            }

            appMessageCityList.setList(vector);
            if (json.optBoolean(StringLookup.lookup(""), false)) {
                appMessageCityList.setPage(json.optInt(StringLookup.lookup("")) + 1);
                appMessageCityList.setHasMore(true);
            }
        }
        return appMessageCityList;
    }

    public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject json) {
        PageList<AppointmentMessage> appMessageList = new PageList<AppointmentMessage>();
        Vector<AppointmentMessage> vector = new Vector<AppointmentMessage>();
        if (!json.isNull(StringLookup.lookup(""))) {
            JSONArray dateBeanList = json.optJSONArray(StringLookup.lookup(""));
            for (int i = 0; i < dateBeanList.length(); i++) {
                JSONObject jsonObject = dateBeanList.optJSONObject(i);
                AppointmentMessage appMessage = new AppointmentMessage();
                User user = new User();

                appMessage.setVisits(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setContent(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setHeightMin(jsonObject.optInt(StringLookup.lookup("")));

                if (jsonObject.isNull(StringLookup.lookup("")))
                    appMessage.setPrice(Double.valueOf(StringLookup.lookup("")));
                else
                    appMessage.setPrice(jsonObject.optDouble(StringLookup.lookup("")));

                appMessage.setTitle(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setRemark(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setGroupId(jsonObject.optLong(StringLookup.lookup("")));
                appMessage.setPhoto(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setDate(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setJoinType(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setPayStatus(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setAgeMin(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setAgeMax(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setPayType(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setPlace(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setJoinCount((jsonObject.optInt(StringLookup.lookup(""))));
                appMessage.setJoinType(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setAppointTime(jsonObject.optLong(StringLookup.lookup("")));
                appMessage.setOrderNo(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setGenderLimit(jsonObject.optInt(StringLookup.lookup("")));
                if (!jsonObject.isNull(StringLookup.lookup("")))
                    appMessage.setEndTime(jsonObject.optString(StringLookup.lookup("")));

                JSONObject fisrtJsonObject = jsonObject.optJSONObject(StringLookup.lookup(""));

                if (jsonObject.isNull(StringLookup.lookup("")))
                    user.setDistance(Double.valueOf(StringLookup.lookup("")));
                else
                    user.setDistance(jsonObject.optDouble(StringLookup.lookup("")));

                user.setSchool(fisrtJsonObject.optString(StringLookup.lookup("")));
                user.setWechat(fisrtJsonObject.optString(StringLookup.lookup("")));
                user.setProvince(fisrtJsonObject.optString(StringLookup.lookup("")));
                user.setUserId(Long.valueOf(fisrtJsonObject.optLong(StringLookup.lookup(""))));
                user.setVerifyStatus(fisrtJsonObject.optInt(StringLookup.lookup("")));
                user.setStatus(fisrtJsonObject.optInt(StringLookup.lookup("")));
                user.setIncome(fisrtJsonObject.optInt(StringLookup.lookup("")));
                user.setHeight(fisrtJsonObject.optInt(StringLookup.lookup("")));
                user.setWeight(fisrtJsonObject.optInt(StringLookup.lookup("")));
                user.setPopularity(fisrtJsonObject.optInt(StringLookup.lookup("")));
                appMessage.setPartner(user);
                vector.add(appMessage);
            }
            appMessageList.setList(vector);

            if (json.optBoolean(StringLookup.lookup(""), false)) {
                appMessageList.setPage(json.optInt(StringLookup.lookup("")) + 1);
                appMessageList.setHasMore(true);
            }
        }
        return appMessageList;
    }

    public static List<DateThemePush> parseDateThemePushes(JSONObject json) {
        JSONArray groupJsonObjs;
        List<DateThemePush> datePushes = new ArrayList<DateThemePush>();
        if (!json.isNull(StringLookup.lookup(""))) {
            groupJsonObjs = json.optJSONArray(StringLookup.lookup(""));
            if (groupJsonObjs != null) {
                for (int i = 0; i < groupJsonObjs.length(); i++) {
                    DateThemePush push = new DateThemePush();
                    JSONObject groupJsonObj = groupJsonObjs.optJSONObject(i);
                    push.setId(groupJsonObj.optLong(StringLookup.lookup("")));
                    List<DateTheme> themes = new ArrayList<DateTheme>();
                    JSONArray themeJsonObjs = groupJsonObj.optJSONArray(StringLookup.lookup(""));
                    if (themeJsonObjs != null) {
                        for (int j = 0; j < themeJsonObjs.length(); j++) {
                            DateTheme theme = new DateTheme();
                            JSONObject themeJsonObj = themeJsonObjs.optJSONObject(j);
                            theme.setId(themeJsonObj.optLong(StringLookup.lookup("")));
                            theme.setTitle(themeJsonObj.optString(StringLookup.lookup("")));
                            theme.setContent(themeJsonObj.optString(StringLookup.lookup("")));
                            theme.setSort(themeJsonObj.optInt(StringLookup.lookup("")));
                            theme.setSelected(themeJsonObj.optBoolean(StringLookup.lookup("")));
                            theme.setImage(themeJsonObj.optString(StringLookup.lookup("")));
                            themes.add(theme);
                        }
                    }
                    push.setThemes(themes);
                    datePushes.add(push);
                }
            }
        }

        return datePushes;
    }

    public static PageList<OrderRecord> parseItemPage(JSONObject json) {
        PageList<OrderRecord> orderRecordList = new PageList<OrderRecord>();
        Vector<OrderRecord> vector = new Vector<OrderRecord>();
        if (!json.isNull(StringLookup.lookup(""))) {
            JSONArray dateBeanList = json.optJSONArray(StringLookup.lookup(""));
            if (dateBeanList != null) {
                for (int i = 0; i < dateBeanList.length(); i++) {
                    OrderRecord orderRecord = new OrderRecord();
                    AppointmentMessage appMsg = new AppointmentMessage();
                    JSONObject dateBeanJson = dateBeanList.optJSONObject(i);
                    appMsg.setGroupId(dateBeanJson.optLong(StringLookup.lookup("")));
                    appMsg.setPlace(dateBeanJson.optString(StringLookup.lookup("")));
                    appMsg.setContent(dateBeanJson.optString(StringLookup.lookup("")));
                    appMsg.setDate(dateBeanJson.optString(StringLookup.lookup("")));
                    appMsg.setLimitCount(dateBeanJson.optInt(StringLookup.lookup("")));
                    appMsg.setJoinType(dateBeanJson.optInt(StringLookup.lookup("")));
                    appMsg.setAppointTime(dateBeanJson.optLong(StringLookup.lookup("")));
                    appMsg.setVisits(dateBeanJson.optInt(StringLookup.lookup("")));
                    appMsg.setPhoto(dateBeanJson.optString(StringLookup.lookup("")));
                    orderRecord.setAppointment(appMsg);
                    orderRecord.setState(dateBeanJson.optInt(StringLookup.lookup("")));
                    orderRecord.setType(dateBeanJson.optInt(StringLookup.lookup("")));
                    vector.add(orderRecord);
                }
            }
            if (json.optBoolean(StringLookup.lookup(""), false)) {
                orderRecordList.setLastId("" + json.optLong(StringLookup.lookup("")));
                orderRecordList.setHasMore(true);
            }
            orderRecordList.setList(vector);
        }
        return orderRecordList;
    }

    public static PageList<DateBean> parseEntryPage(JSONObject json) {
        PageList<DateBean> pageList = new PageList<DateBean>();
        Vector<DateBean> vector = new Vector<DateBean>();
        if (!json.isNull(StringLookup.lookup(""))) {
            JSONArray dateBeanList = json.optJSONArray(StringLookup.lookup(""));
            if (dateBeanList != null) {
                for (int i = 0; i < dateBeanList.length(); i++) {
                    DateBean dateBean = new DateBean();
                    AppointmentMessage appMsg = new AppointmentMessage();
                    JSONObject dateBeanJson = dateBeanList.optJSONObject(i);
                    appMsg.setGroupId(dateBeanJson.optLong(StringLookup.lookup("")));
                    appMsg.setPlace(dateBeanJson.optString(StringLookup.lookup("")));
                    appMsg.setLimitCount(dateBeanJson.optInt(StringLookup.lookup("")));
                    appMsg.setContent(dateBeanJson.optString(StringLookup.lookup("")));
                    appMsg.setDate(dateBeanJson.optString(StringLookup.lookup("")));
                    appMsg.setJoinType(dateBeanJson.optInt(StringLookup.lookup("")));
                    appMsg.setAppointTime(dateBeanJson.optLong(StringLookup.lookup("")));
                    dateBean.setAppointment(appMsg);
                    dateBean.setSubtitle(dateBeanJson.optString(StringLookup.lookup("")));
                    dateBean.setTitle(dateBeanJson.optString(StringLookup.lookup("")));
                    dateBean.setState(dateBeanJson.optInt(StringLookup.lookup("")));
                    dateBean.setTypeCode(Integer.valueOf(dateBeanJson.optInt(StringLookup.lookup(""))));
                    vector.add(dateBean);
                }
            }
            pageList.setList(vector);
            if (json.optBoolean(StringLookup.lookup(""), false)) {
                pageList.setLastId("" + json.optLong(StringLookup.lookup("")));
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }
}
