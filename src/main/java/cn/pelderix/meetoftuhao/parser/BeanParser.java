/*
 * Static converters that turn org.json objects from server responses into the app's bean classes:
 * users, appointments, goods, feed posts, topics, themes, places, VIP offers, message extras and
 * similar. Each parser builds fresh beans and reads fields with the lenient opt accessors, so a
 * missing or mistyped field becomes 0, NaN, false or an empty string instead of throwing, and
 * explicit isNull checks pick a default or skip the setter where that matters. Every field name
 * comes from StringLookup.lookup at the point of use rather than from literals. List parsers wrap
 * their items in PageList, CityDate, ThemeList or similar containers and derive the next cursor,
 * page number or total from values in the same response. Most parsers have no side effects;
 * updateUserConfig and parseUpdateInfo write into shared application state (MyApplication,
 * PrefUtils, UmengStatistics), and the config one finishes by persisting it.
 */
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
import android.text.TextUtils;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.NamedEntry;
import cn.pelderix.meetoftuhao.bean.NamedItem;
import frame.log.PrefUtils;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.DiscountInfo;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import android.net.Uri;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;
import io.rong.imlib.model.UserInfo;
import java.util.LinkedList;

/**
 * Declares no fields, so every parser works only on its argument and on the static application
 * objects it touches; two calls on the same JSON give independent bean graphs.
 */
public class BeanParser {

    /**
     * Returns null rather than optString's fallback when the field is absent or JSON null, so
     * callers can keep "not sent" apart from a blank value; a JSONException from getString is
     * swallowed and also leaves the result null.
     */
    private static String getStringOrNull(JSONObject obj, String name) {
        String value = null;
        try {
            // isNull is true both for a missing key and for an explicit JSON null, so getString is
            // only reached when some value is present.
            if (!obj.isNull(name)) {
                value = obj.getString(name);
            }
        } catch (JSONException e) {
            // empty
        }

        return value;
    }

    /**
     * Returns null, not an empty User, when the nested user member is absent, so callers must
     * null-check; otherwise the profile comes from that nested object and the goods map from an
     * array on the outer object.
     */
    public static User parseUser(JSONObject json) {
        User user = null;
        // The whole user is skipped when this member is missing or JSON null; the goods array is
        // then not read either, since that read sits inside the same branch.
        if (!json.isNull(StringLookup.lookup(""))) {
            // From here on every profile field is read from this nested object; only the goods
            // array at the end goes back to the outer json.
            JSONObject roviJsonObject = json.optJSONObject(StringLookup.lookup(""));
            user = new User();
            // optLong gives 0 when the id is missing or not numeric, so a user without an id still
            // gets built, with id 0.
            user.setUserId(roviJsonObject.optLong(StringLookup.lookup("")));

            // Province, school and wechat go through getStringOrNull and stay null when absent,
            // whereas the later optString fields become an empty string in that case.
            user.setProvince(getStringOrNull(roviJsonObject, StringLookup.lookup("")));
            // Status is only written when present, so a missing status leaves whatever value a new
            // User starts with.
            if (!roviJsonObject.isNull(StringLookup.lookup("")))
                user.setStatus(roviJsonObject.optInt(StringLookup.lookup("")));
            // Debug output only; it re-reads a field for the log line and has no effect on the
            // returned user.
            Logger.log(StringLookup.lookup(""),StringLookup.lookup("")+ getStringOrNull(roviJsonObject, StringLookup.lookup("")));
            user.setSchool(getStringOrNull(roviJsonObject, StringLookup.lookup("")));
            user.setWechat(getStringOrNull(roviJsonObject, StringLookup.lookup("")));

            // optDouble yields NaN for a missing or non-numeric value, so both the isNull and the
            // NaN test must pass before a real longitude is stored; otherwise the default parsed
            // from a looked-up string is used.
            if (!roviJsonObject.isNull(StringLookup.lookup("")) && !Double.isNaN(roviJsonObject.optDouble(StringLookup.lookup("")))) {
                user.setLongitude(roviJsonObject.optDouble(StringLookup.lookup("")));
            } else {
                user.setLongitude(Double.valueOf(StringLookup.lookup("")));
            }

            // Same double check as longitude: only a present, numeric latitude is copied, anything
            // else falls back to the parsed default.
            if (!roviJsonObject.isNull(StringLookup.lookup("")) && !Double.isNaN(roviJsonObject.optDouble(StringLookup.lookup("")))) {
                user.setLatitude(roviJsonObject.optDouble(StringLookup.lookup("")));
            } else {
                user.setLatitude(Double.valueOf(StringLookup.lookup("")));
            }

            // optString returns an empty string for a missing field, so photo and avatar are never
            // null here.
            user.setPhoto(roviJsonObject.optString(StringLookup.lookup("")));
            user.setAvatar(roviJsonObject.optString(StringLookup.lookup("")));
            // These int fields default to 0 when missing, since optInt has no other fallback.
            user.setOnlineStatus(roviJsonObject.optInt(StringLookup.lookup("")));
            user.setPopularity(roviJsonObject.optInt(StringLookup.lookup("")));

            // A null height is written as 0 explicitly instead of being skipped.
            if (!roviJsonObject.isNull(StringLookup.lookup("")))
                user.setHeight(roviJsonObject.optInt(StringLookup.lookup("")));
            else
                user.setHeight(0);

            // A weight of 0, which optInt also returns for a missing or non-numeric value, is
            // replaced by 1; for example a missing weight becomes 1 and 58 stays 58.
            if (roviJsonObject.optInt(StringLookup.lookup("")) == 0) {
                user.setWeight((1));
            } else {
                user.setWeight((roviJsonObject.optInt(StringLookup.lookup(""))));
            }

            user.setHasChild(roviJsonObject.optInt(StringLookup.lookup("")));
            user.setMarriage(roviJsonObject.optInt(StringLookup.lookup("")));
            user.setIncome(roviJsonObject.optInt(StringLookup.lookup("")));

            // Credit and rating are only set when present, so an absent value keeps the User's own
            // default rather than becoming NaN.
            if (!roviJsonObject.isNull(StringLookup.lookup(""))) {
                user.setCredit(roviJsonObject.optDouble(StringLookup.lookup("")));
            }

            if (!roviJsonObject.isNull(StringLookup.lookup(""))) {
                user.setRating(roviJsonObject.optDouble(StringLookup.lookup("")));
            }

            // Free-text profile fields; each becomes an empty string when missing.
            user.setIntroduction(roviJsonObject.optString(StringLookup.lookup("")));
            user.setHobby(roviJsonObject.optString(StringLookup.lookup("")));
            user.setLifestyle(roviJsonObject.optString(StringLookup.lookup("")));
            user.setDream(roviJsonObject.optString(StringLookup.lookup("")));
            user.setMotto(roviJsonObject.optString(StringLookup.lookup("")));
            user.setVerifyStatus(roviJsonObject.optInt(StringLookup.lookup("")));
            // Time values are read as longs and become 0 when missing.
            user.setRegisterTime(roviJsonObject.optLong(StringLookup.lookup("")));
            user.setLastLoginTime(roviJsonObject.optLong(StringLookup.lookup("")));
            user.setVipExpireTime(roviJsonObject.optLong(StringLookup.lookup("")));
            user.setBoostTime(roviJsonObject.optLong(StringLookup.lookup("")));
            user.setRefreshTime(roviJsonObject.optLong(StringLookup.lookup("")));
            user.setHeight(roviJsonObject.optInt(StringLookup.lookup("")));
            user.setRank(roviJsonObject.optInt(StringLookup.lookup("")));
            user.setNickname(roviJsonObject.optString(StringLookup.lookup("")));
            // The goods array sits beside the nested user object on the outer json, not inside it.
            JSONArray goodsArray = json.optJSONArray(StringLookup.lookup(""));

            // The user receives this map in every non-null result, empty when the array is missing
            // or empty, so the goods lookup by type does not have to deal with a missing map.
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
                    goods.setType(goodsOb.optInt(StringLookup.lookup("")));
                    // A null or missing price falls back to the parsed default; otherwise
                    // optDouble is used, which gives NaN for a non-numeric value.
                    if (goodsOb.isNull(StringLookup.lookup(""))) {
                        goods.setPrice(Double.valueOf(StringLookup.lookup("")));
                    } else {
                        goods.setPrice(goodsOb.optDouble(StringLookup.lookup("")));
                    }
                    // Entries are keyed by goods type, so a later element with the same type
                    // replaces an earlier one; for types 1, 2, 1 the map ends with two entries and
                    // the second type-1 item.
                    concurrentHashMap.put(goods.getType(), goods);
                }
            }
            user.setGoodsMap(concurrentHashMap);
        }

        return user;
    }

    /**
     * Builds a CityDate holding appointment entries, each with a partner User; the list and paging
     * data are only filled when the list member is present, otherwise an empty CityDate comes back
     * with no list set.
     */
    public static CityDate parseCityDate(JSONObject json) {
        CityDate appMessageCityList = new CityDate();
        // An ArrayList is used here because CityDate takes a List, unlike the Vector-based
        // PageList parsers below.
        List<AppointmentMessage> vector = new ArrayList<AppointmentMessage>();
        if (!json.isNull(StringLookup.lookup(""))) {
            JSONArray dateBeanList = json.optJSONArray(StringLookup.lookup(""));
            for (int i = 0; i < dateBeanList.length(); i++) {
                JSONObject jsonObject = dateBeanList.optJSONObject(i);
                AppointmentMessage appMessage = new AppointmentMessage();
                // Each entry gets its own partner User so partners are never shared between
                // appointments.
                User user = new User();

                appMessage.setVisits(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setContent(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setHeightMin(jsonObject.optInt(StringLookup.lookup("")));

                // Price falls back to the parsed default when null; otherwise optDouble, NaN for
                // non-numeric text.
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
                // Score is read with optDouble and is NaN when missing, since it has no isNull
                // guard.
                appMessage.setScore(jsonObject.optDouble(StringLookup.lookup("")));
                // End time is only set when present, leaving the bean's own value otherwise.
                if (!jsonObject.isNull(StringLookup.lookup("")))
                    appMessage.setEndTime(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setJoinCount((jsonObject.optInt(StringLookup.lookup(""))));

                // The partner's profile fields come from this nested object, but the distance just
                // below is read from the entry itself.
                JSONObject fisrtJsonObject = jsonObject.optJSONObject(StringLookup.lookup(""));

                // Distance lives on the appointment entry, not in the nested partner object; a
                // null value falls back to the parsed default.
                if (jsonObject.isNull(StringLookup.lookup("")))
                    user.setDistance(Double.valueOf(StringLookup.lookup("")));
                else
                    user.setDistance(jsonObject.optDouble(StringLookup.lookup("")));

                user.setSchool(fisrtJsonObject.optString(StringLookup.lookup("")));
                user.setWechat(fisrtJsonObject.optString(StringLookup.lookup("")));
                user.setProvince(fisrtJsonObject.optString(StringLookup.lookup("")));
                // The id is boxed with Long.valueOf before being passed on; a missing id becomes
                // 0.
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

            // Setting the list inside the branch means a response without the list member yields a
            // CityDate whose list was never assigned.
            appMessageCityList.setList(vector);
            // With the flag missing or false, hasMore is not touched and the page stays unset;
            // only a true flag advances paging.
            if (json.optBoolean(StringLookup.lookup(""), false)) {
                // The next page to request is the server's page number plus one; for example page
                // 4 gives 5, and a missing page gives 1.
                appMessageCityList.setPage(json.optInt(StringLookup.lookup("")) + 1);
                appMessageCityList.setHasMore(true);
            }
        }
        return appMessageCityList;
    }

    /**
     * Mirrors parseCityDate field for field but stores into a Vector inside a PageList and reads
     * no score; changes to the entry format usually have to be made in both.
     */
    public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject json) {
        PageList<AppointmentMessage> appMessageList = new PageList<AppointmentMessage>();
        Vector<AppointmentMessage> vector = new Vector<AppointmentMessage>();
        // Nothing is parsed, and no list is set on the PageList, when the list member is missing
        // or null.
        if (!json.isNull(StringLookup.lookup(""))) {
            JSONArray dateBeanList = json.optJSONArray(StringLookup.lookup(""));
            for (int i = 0; i < dateBeanList.length(); i++) {
                JSONObject jsonObject = dateBeanList.optJSONObject(i);
                AppointmentMessage appMessage = new AppointmentMessage();
                // One fresh partner User per entry, filled partly from the nested partner object
                // and partly from the entry.
                User user = new User();

                appMessage.setVisits(jsonObject.optInt(StringLookup.lookup("")));
                appMessage.setContent(jsonObject.optString(StringLookup.lookup("")));
                appMessage.setHeightMin(jsonObject.optInt(StringLookup.lookup("")));

                // Null price falls back to the parsed default; present values go through
                // optDouble.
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
                // End time is only copied when present.
                if (!jsonObject.isNull(StringLookup.lookup("")))
                    appMessage.setEndTime(jsonObject.optString(StringLookup.lookup("")));

                // Nested partner object supplying the profile fields of the partner User.
                JSONObject fisrtJsonObject = jsonObject.optJSONObject(StringLookup.lookup(""));

                // Distance is taken from the entry, not from the partner object, with the parsed
                // default for null.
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
            // The list is attached only inside this branch, after all entries have been parsed.
            appMessageList.setList(vector);

            // Paging is advanced only for a true flag; the next page is the server page plus one,
            // e.g. 2 becomes 3.
            if (json.optBoolean(StringLookup.lookup(""), false)) {
                appMessageList.setPage(json.optInt(StringLookup.lookup("")) + 1);
                appMessageList.setHasMore(true);
            }
        }
        return appMessageList;
    }

    /**
     * Parses groups of themes: each group becomes a DateThemePush whose theme list is built from a
     * nested array; the result is an empty list, not null, when the member is absent.
     */
    public static List<DateThemePush> parseDateThemePushes(JSONObject json) {
        JSONArray groupJsonObjs;
        List<DateThemePush> datePushes = new ArrayList<DateThemePush>();
        if (!json.isNull(StringLookup.lookup(""))) {
            groupJsonObjs = json.optJSONArray(StringLookup.lookup(""));
            // The null check also covers a member that is present but is not an array, which
            // optJSONArray turns into null.
            if (groupJsonObjs != null) {
                for (int i = 0; i < groupJsonObjs.length(); i++) {
                    DateThemePush push = new DateThemePush();
                    JSONObject groupJsonObj = groupJsonObjs.optJSONObject(i);
                    push.setId(groupJsonObj.optLong(StringLookup.lookup("")));
                    List<DateTheme> themes = new ArrayList<DateTheme>();
                    // Each group's themes come from its own nested array.
                    JSONArray themeJsonObjs = groupJsonObj.optJSONArray(StringLookup.lookup(""));
                    // A group without a theme array still gets an empty list, so setThemes never
                    // receives null here.
                    if (themeJsonObjs != null) {
                        for (int j = 0; j < themeJsonObjs.length(); j++) {
                            DateTheme theme = new DateTheme();
                            JSONObject themeJsonObj = themeJsonObjs.optJSONObject(j);
                            theme.setId(themeJsonObj.optLong(StringLookup.lookup("")));
                            theme.setTitle(themeJsonObj.optString(StringLookup.lookup("")));
                            theme.setContent(themeJsonObj.optString(StringLookup.lookup("")));
                            theme.setSort(themeJsonObj.optInt(StringLookup.lookup("")));
                            // Selected defaults to false when missing, as optBoolean does.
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

    /**
     * Builds order records, each wrapping an AppointmentMessage read from the same entry object;
     * paging uses a last-id string rather than a page number.
     */
    public static PageList<OrderRecord> parseItemPage(JSONObject json) {
        PageList<OrderRecord> orderRecordList = new PageList<OrderRecord>();
        Vector<OrderRecord> vector = new Vector<OrderRecord>();
        if (!json.isNull(StringLookup.lookup(""))) {
            JSONArray dateBeanList = json.optJSONArray(StringLookup.lookup(""));
            // A present but non-array member leaves the vector empty but still reaches the paging
            // and setList steps below.
            if (dateBeanList != null) {
                for (int i = 0; i < dateBeanList.length(); i++) {
                    OrderRecord orderRecord = new OrderRecord();
                    // The appointment part and the record's own state and type come from the same
                    // JSON entry.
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
                // The last id is turned into text by concatenation; e.g. 1024 becomes "1024", and
                // a missing id becomes "0".
                orderRecordList.setLastId("" + json.optLong(StringLookup.lookup("")));
                orderRecordList.setHasMore(true);
            }
            // The list is set after the paging check but still inside the branch, so it is
            // attached whenever the outer member is present, even with no entries.
            orderRecordList.setList(vector);
        }
        return orderRecordList;
    }

    /**
     * Builds DateBean entries, each wrapping an AppointmentMessage from the same entry, and pages
     * them by last id like parseItemPage.
     */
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
                    // The appointment is attached before the bean's own title, subtitle, state and
                    // type code are read.
                    dateBean.setAppointment(appMsg);
                    dateBean.setSubtitle(dateBeanJson.optString(StringLookup.lookup("")));
                    dateBean.setTitle(dateBeanJson.optString(StringLookup.lookup("")));
                    dateBean.setState(dateBeanJson.optInt(StringLookup.lookup("")));
                    // The type code is boxed, with 0 for a missing value.
                    dateBean.setTypeCode(Integer.valueOf(dateBeanJson.optInt(StringLookup.lookup(""))));
                    vector.add(dateBean);
                }
            }
            // The vector is attached before the paging check, once the outer member is present.
            pageList.setList(vector);
            if (json.optBoolean(StringLookup.lookup(""), false)) {
                // Last id comes from a long turned into a string; e.g. 77 becomes "77".
                pageList.setLastId("" + json.optLong(StringLookup.lookup("")));
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }


    /**
     * 解析用户列表
     */
    public static PageList<User> parseUserPage(JSONObject obj) {
        // Parses a page of user summaries; the cursor and hasMore are always written when the list
        // member is present, unlike parseUserPageWithMore, which only writes them when more data
        // exists.
        PageList<User> pageList = new PageList<User>();
        Vector<User> userList = new Vector<User>();
        // The empty vector is attached up front, so even a response without the list member yields
        // a PageList with an empty list.
        pageList.setList(userList);
        if (!obj.isNull(StringLookup.lookup(""))) {
            JSONArray jsonUserArray = obj.optJSONArray(StringLookup.lookup(""));
            if (jsonUserArray != null) {
                for (int i = 0; i < jsonUserArray.length(); i++) {
                    JSONObject tmpObj = jsonUserArray.optJSONObject(i);
                    User user = new User();
                    user.setUserId(tmpObj.optLong(StringLookup.lookup("")));
                    user.setProvince(tmpObj.optString(StringLookup.lookup("")));
                    user.setVerifyStatus(tmpObj.optInt(StringLookup.lookup("")));
                    user.setStatus(tmpObj.optInt(StringLookup.lookup("")));
                    user.setSchool(tmpObj.optString(StringLookup.lookup("")));
                    user.setWechat(tmpObj.optString(StringLookup.lookup("")));
                    user.setHeight(tmpObj.optInt(StringLookup.lookup("")));
                    user.setPopularity(tmpObj.optInt(StringLookup.lookup("")));
                    user.setWeight(tmpObj.optInt(StringLookup.lookup("")));
                    user.setEducation(tmpObj.optInt(StringLookup.lookup("")));
                    user.setAvatar(tmpObj.optString(StringLookup.lookup("")));
                    user.setVisitTime(tmpObj.optLong(StringLookup.lookup("")));
                    user.setVideoCount(tmpObj.optInt(StringLookup.lookup("")));
                    user.setPhotoCount(tmpObj.optInt(StringLookup.lookup("")));
                    // Distance falls back to the parsed default when null or missing.
                    if (tmpObj.isNull(StringLookup.lookup(""))) {
                        user.setDistance(Double.valueOf(StringLookup.lookup("")));
                    } else {
                        user.setDistance(tmpObj.optDouble(StringLookup.lookup("")));
                    }
                    userList.add(user);
                }
            }
            // The cursor is written even when there are no more pages; a missing value gives "0".
            pageList.setCursor("" + obj.optLong(StringLookup.lookup("")));
            // hasMore is copied directly and is false when the flag is missing.
            pageList.setHasMore(obj.optBoolean(StringLookup.lookup("")));
            // Logs the raw flag for debugging; it does not change the page.
            Logger.log(StringLookup.lookup(""), "" + obj.optBoolean(StringLookup.lookup("")));
        }
        return pageList;
    }

    /**
     * 解析用户列表，仅在还有更多时设置分页信息
     */
    public static PageList<User> parseUserPageWithMore(JSONObject obj) {
        // Like parseUserPage but with fewer profile fields, and the cursor is only set when the
        // more-data flag is true.
        PageList<User> pageList = new PageList<User>();
        Vector<User> userList = new Vector<User>();
        // Attached before parsing so callers always get a list, possibly empty.
        pageList.setList(userList);
        if (!obj.isNull(StringLookup.lookup(""))) {
            JSONArray jsonUserArray = obj.optJSONArray(StringLookup.lookup(""));
            if (jsonUserArray != null) {
                for (int i = 0; i < jsonUserArray.length(); i++) {
                    JSONObject tmpObj = jsonUserArray.optJSONObject(i);
                    User user = new User();
                    user.setUserId(tmpObj.optLong(StringLookup.lookup("")));
                    user.setProvince(tmpObj.optString(StringLookup.lookup("")));
                    user.setVerifyStatus(tmpObj.optInt(StringLookup.lookup("")));
                    user.setStatus(tmpObj.optInt(StringLookup.lookup("")));
                    user.setSchool(tmpObj.optString(StringLookup.lookup("")));
                    user.setHeight(tmpObj.optInt(StringLookup.lookup("")));
                    user.setPopularity(tmpObj.optInt(StringLookup.lookup("")));
                    user.setWeight(tmpObj.optInt(StringLookup.lookup("")));
                    user.setEducation(tmpObj.optInt(StringLookup.lookup("")));
                    user.setAvatar(tmpObj.optString(StringLookup.lookup("")));
                    // Distance defaults to the parsed value when null.
                    if (tmpObj.isNull(StringLookup.lookup(""))) {
                        user.setDistance(Double.valueOf(StringLookup.lookup("")));
                    } else {
                        user.setDistance(tmpObj.optDouble(StringLookup.lookup("")));
                    }
                    userList.add(user);
                }
            }
            // Without the flag the cursor and hasMore stay at the PageList defaults.
            if (obj.optBoolean(StringLookup.lookup(""), false)) {
                // The cursor is kept as the server's text via optString rather than converted
                // through a long.
                pageList.setCursor(obj.optString(StringLookup.lookup("")));
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }


    /**
     * Minimal user page with id, province, school and height only, paged by a cursor converted
     * from a long.
     */
    public static PageList<User> parseShortUserPage(JSONObject obj) {
        PageList<User> pageList = new PageList<User>();
        Vector<User> userList = new Vector<User>();
        // Attached before parsing so the list is present even when nothing was sent.
        pageList.setList(userList);
        if (!obj.isNull(StringLookup.lookup(""))) {
            JSONArray jsonUserArray = obj.optJSONArray(StringLookup.lookup(""));
            if (jsonUserArray != null) {
                for (int i = 0; i < jsonUserArray.length(); i++) {
                    JSONObject tmpObj = jsonUserArray.optJSONObject(i);
                    User user = new User();
                    user.setUserId(tmpObj.optLong(StringLookup.lookup("")));
                    user.setProvince(tmpObj.optString(StringLookup.lookup("")));
                    user.setSchool(tmpObj.optString(StringLookup.lookup("")));
                    user.setHeight(tmpObj.optInt(StringLookup.lookup("")));
                    userList.add(user);
                }
            }
            if (obj.optBoolean(StringLookup.lookup(""), false)) {
                // Cursor as text of a long; e.g. 300 becomes "300", and only when the flag is
                // true.
                pageList.setCursor("" + obj.optLong(StringLookup.lookup("")));
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }


    /**
     * Turns an array of objects into name/value items; an empty vector comes back when the member
     * is absent.
     */
    public static Vector<NamedItem> parseStringPairList(JSONObject obj) {
        Vector<NamedItem> simpleList = new Vector<NamedItem>();
        if (!obj.isNull(StringLookup.lookup(""))) {
            JSONArray jsonSimpleArray = obj.optJSONArray(StringLookup.lookup(""));
            for (int i = 0; i < jsonSimpleArray.length(); i++) {
                JSONObject tmpObj = jsonSimpleArray.optJSONObject(i);
                NamedItem simple = new NamedItem();
                // Both name and value become empty strings when missing.
                simple.setName(tmpObj.optString(StringLookup.lookup("")));
                simple.setValue(tmpObj.optString(StringLookup.lookup("")));
                simpleList.add(simple);
            }
        }
        return simpleList;
    }

    /**
     * Turns an array of objects into title/content entries; an empty vector is returned when the
     * member is absent.
     */
    public static Vector<NamedEntry> parseNamedEntryList(JSONObject obj) {
        Vector<NamedEntry> entryList = new Vector<>();
        if (!obj.isNull(StringLookup.lookup(""))) {
            JSONArray jsonEntryArray = obj.optJSONArray(StringLookup.lookup(""));
            for (int i = 0; i < jsonEntryArray.length(); i++) {
                JSONObject tmpObj = jsonEntryArray.optJSONObject(i);
                NamedEntry entry = new NamedEntry();
                entry.setTitle(tmpObj.optString(StringLookup.lookup("")));
                entry.setContent(tmpObj.optString(StringLookup.lookup("")));
                entryList.add(entry);
            }
        }
        return entryList;
    }

    /**
     * Returns null, not an empty list, when the reply array member is absent, so callers must
     * check; each reply may carry an optional sender User and an optional gift Goods.
     */
    public static ArrayList<ReplyMessage> parseReplyMessages(JSONObject obj) {
        ArrayList<ReplyMessage> replyList = new ArrayList<ReplyMessage>();
        if (obj.isNull(StringLookup.lookup(""))) {
            // Replaces the prepared list with null so callers can tell "no member" from "no
            // replies".
            replyList = null;
        } else {
            JSONArray jsonReplyArray = obj.optJSONArray(StringLookup.lookup(""));
            for (int i = 0; i < jsonReplyArray.length(); i++) {
                ReplyMessage replyMessage = new ReplyMessage();
                JSONObject tmpObj = jsonReplyArray.optJSONObject(i);
                if (!tmpObj.isNull(StringLookup.lookup(""))) { //用户信息
                    // Sender fields are read from this nested object; a reply without it has no
                    // user set.
                    JSONObject userObject = tmpObj.optJSONObject(StringLookup.lookup(""));
                    User user = new User();
                    user.setUserId(userObject.optLong(StringLookup.lookup("")));
                    user.setProvince(userObject.optString(StringLookup.lookup("")));
                    user.setStatus(userObject.optInt(StringLookup.lookup("")));
                    user.setVerifyStatus(userObject.optInt(StringLookup.lookup("")));
                    user.setSchool(userObject.optString(StringLookup.lookup("")));
                    user.setHeight(userObject.optInt(StringLookup.lookup("")));
                    user.setWeight(userObject.optInt(StringLookup.lookup("")));
                    user.setPopularity(userObject.optInt(StringLookup.lookup("")));
                    // Income is only written when present.
                    if (!userObject.isNull(StringLookup.lookup(""))) {
                        user.setIncome(userObject.optInt(StringLookup.lookup("")));
                    }
                    user.setEducation(userObject.optInt(StringLookup.lookup("")));
                    replyMessage.setUser(user);
                }
                if (!tmpObj.isNull(StringLookup.lookup(""))) { //礼品信息
                    // Gift fields come from this nested object, which is only read when present.
                    JSONObject giftObject = tmpObj.optJSONObject(StringLookup.lookup(""));
                    Goods goods = new Goods();
                    goods.setId(giftObject.optLong(StringLookup.lookup("")));
                    goods.setName(giftObject.optString(StringLookup.lookup("")));
                    // optInt truncates a decimal price before it reaches setPrice, e.g. 9.9
                    // becomes 9.
                    goods.setPrice(giftObject.optInt(StringLookup.lookup("")));
                    goods.setImage(giftObject.optString(StringLookup.lookup("")));
                    goods.setCount(giftObject.optInt(StringLookup.lookup("")));
                    // TextUtils.equals tolerates nulls; the first matching constant gives currency
                    // type 1, the second gives 2, and no match leaves the currency type at the
                    // Goods default.
                    if (TextUtils.equals(giftObject.optString(StringLookup.lookup("")), StringLookup.lookup(""))) {
                        goods.setCurrencyType(1);
                    } else if (TextUtils.equals(giftObject.optString(StringLookup.lookup("")), StringLookup.lookup(""))) {
                        goods.setCurrencyType(2);
                    }
                    // The amount, unlike the price above, keeps its fraction via optDouble and is
                    // NaN when missing.
                    goods.setAmount(giftObject.optDouble(StringLookup.lookup("")));
                    replyMessage.setGoods(goods);
                }
                replyMessage.setContent(tmpObj.optString(StringLookup.lookup("")));
                replyMessage.setImage(tmpObj.optString(StringLookup.lookup("")));
                // Type, state and duration are boxed Integers, each 0 when missing.
                replyMessage.setType(Integer.valueOf(tmpObj.optInt(StringLookup.lookup(""))));
                replyMessage.setTime(tmpObj.optString(StringLookup.lookup("")));
                replyMessage.setState(Integer.valueOf(tmpObj.optInt(StringLookup.lookup(""))));
                replyMessage.setAudio(tmpObj.optString(StringLookup.lookup("")));
                replyMessage.setDuration(Integer.valueOf(tmpObj.optInt(StringLookup.lookup(""))));
                // Price is boxed from optDouble, so a missing price becomes a boxed NaN.
                replyMessage.setPrice(Double.valueOf(tmpObj.optDouble(StringLookup.lookup(""))));
                replyMessage.setReplyCount(tmpObj.optInt(StringLookup.lookup("")));
                replyMessage.setExtra(tmpObj.optString(StringLookup.lookup("")));
                replyMessage.setFlag(tmpObj.optInt(StringLookup.lookup("")));

                replyList.add(replyMessage);
            }
        }
        return replyList;
    }

    /**
     * 版本过期检测结果
     */
    public static UpdateInfo parseUpdateInfo(JSONObject obj) {
        // Maps the version check response onto an UpdateInfo, and as a side effect saves one
        // response field into preferences.
        UpdateInfo info = new UpdateInfo();
        info.setVersion(obj.optString(StringLookup.lookup("")));
        info.setUrl(obj.optString(StringLookup.lookup("")));
        info.setDescription(obj.optString(StringLookup.lookup("")));
        // Force update is false when the flag is missing.
        info.setForceUpdate(obj.optBoolean(StringLookup.lookup("")));
        // The preference is only overwritten when the field is present, so an older stored value
        // survives a response without it.
        if (!obj.isNull(StringLookup.lookup(""))) {
            PrefUtils.saveString(StringLookup.lookup(""), obj.optString(StringLookup.lookup("")));
        }
        return info;
    }


    /**
     * Parses an appointment detail response: the finished flag and the reply, comment and apply
     * arrays live on the outer object, while the appointment and partner fields sit in a nested
     * object.
     */
    public static AppointmentMessage parseAppointment(JSONObject json) {
        AppointmentMessage msg = new AppointmentMessage();
        User pUser = new User();
        // When the nested member is absent the message is returned bare, without even the finished
        // flag.
        if (json.isNull(StringLookup.lookup(""))) {
            return msg;
        }

        // Read before the parameter is reassigned below, because the flag belongs to the outer
        // object.
        msg.setFinished(json.optBoolean(StringLookup.lookup("")));
        // the reply and comment arrays are read from the outer object, the details from the nested one
        JSONObject root = json;
        // The parameter is reused for the nested object from here on; anything that needs the
        // outer object must use root.
        json = json.optJSONObject(StringLookup.lookup(""));
        msg.setVisits(json.optInt(StringLookup.lookup("")));
        msg.setContent(json.optString(StringLookup.lookup("")));
        msg.setHeightMin(json.optInt(StringLookup.lookup("")));
        // Null price falls back to the parsed default; otherwise optDouble.
        if (json.isNull(StringLookup.lookup("")))
            msg.setPrice(Double.valueOf(StringLookup.lookup("")));
        else {
            msg.setPrice(json.optDouble(StringLookup.lookup("")));
        }
        msg.setTitle(json.optString(StringLookup.lookup("")));
        msg.setRemark(json.optString(StringLookup.lookup("")));
        msg.setAppointTime(json.optLong(StringLookup.lookup("")));
        msg.setGroupId(json.optLong(StringLookup.lookup("")));
        msg.setOrderNo(json.optInt(StringLookup.lookup("")));
        msg.setPhoto(json.optString(StringLookup.lookup("")));

        // Max count is only written when present.
        if (!json.isNull(StringLookup.lookup("")))
            msg.setMaxCount(json.optInt(StringLookup.lookup("")));

        // A missing pay type is stored as 0 explicitly rather than left unset.
        if (!json.isNull(StringLookup.lookup("")))
            msg.setPayType(json.optInt(StringLookup.lookup("")));
        else msg.setPayType(0);

        msg.setPayStatus(json.optInt(StringLookup.lookup("")));
        msg.setDate(json.optString(StringLookup.lookup("")));
        msg.setJoinType(json.optInt(StringLookup.lookup("")));

        // Latitude and longitude are each written only when present, so absent coordinates keep
        // the bean's defaults instead of NaN.
        if (!json.isNull(StringLookup.lookup("")))
            msg.setLatitude(json.optDouble(StringLookup.lookup("")));
        if (!json.isNull(StringLookup.lookup("")))
            msg.setLongitude(json.optDouble(StringLookup.lookup("")));

        msg.setDetailAddress(json.optString(StringLookup.lookup("")));
        msg.setGenderLimit(json.optInt(StringLookup.lookup("")));

        msg.setChatRoomId(json.optLong(StringLookup.lookup("")));
        msg.setUserId(json.optLong(StringLookup.lookup("")));

        if (!json.isNull(StringLookup.lookup("")))
            msg.setAuditStatus(json.optInt(StringLookup.lookup("")));

        msg.setScore(json.optDouble(StringLookup.lookup("")));

        // One guard controls three fields: end time, distance and end timestamp are all written
        // together only when the guard field is present.
        if (!json.isNull(StringLookup.lookup(""))) {
            msg.setEndTime(json.optString(StringLookup.lookup("")));
            // Distance goes through optLong before the cast, so a fractional value loses its
            // fraction, e.g. 3.7 is stored as 3.0.
            msg.setDistance((double) json.optLong(StringLookup.lookup("")));
            msg.setEndTimestamp(json.optLong(StringLookup.lookup("")));
        }

        msg.setHeightMax(json.optInt(StringLookup.lookup("")));
        // Age bounds are only set when present; height max above has no guard and becomes 0 when
        // missing.
        if (!json.isNull(StringLookup.lookup("")))
            msg.setAgeMax(json.optInt(StringLookup.lookup("")));

        if (!json.isNull(StringLookup.lookup("")))
            msg.setAgeMin(json.optInt(StringLookup.lookup("")));

        msg.setPlace(json.optString(StringLookup.lookup("")));
        msg.setLocation(json.optString(StringLookup.lookup("")));
        msg.setNote(json.optString(StringLookup.lookup("")));

        // Partner profile object nested inside the appointment detail.
        JSONObject jsonObj = json.optJSONObject(StringLookup.lookup(""));
        pUser.setUserId(jsonObj.optLong(StringLookup.lookup("")));
        pUser.setProvince(jsonObj.optString(StringLookup.lookup("")));
        pUser.setVerifyStatus(jsonObj.optInt(StringLookup.lookup("")));

        // A missing partner status is stored as 1.
        if (!jsonObj.isNull(StringLookup.lookup("")))
            pUser.setStatus(jsonObj.optInt(StringLookup.lookup("")));
        else pUser.setStatus(1);

        // Gender is read once here unconditionally and again by the guarded read further down, so
        // the guarded value wins when its field is present.
        pUser.setGender(jsonObj.optInt(StringLookup.lookup("")));
        pUser.setSchool(jsonObj.optString(StringLookup.lookup("")));
        // The partner's distance is read from the appointment object, not from the partner object.
        pUser.setDistance(json.optDouble(StringLookup.lookup("")));
        pUser.setIncome(jsonObj.optInt(StringLookup.lookup("")));
        pUser.setHeight(jsonObj.optInt(StringLookup.lookup("")));
        pUser.setOnlineStatus(jsonObj.optInt(StringLookup.lookup("")));
        pUser.setUserDesc(jsonObj.optString(StringLookup.lookup("")));
        pUser.setUserTitle(jsonObj.optString(StringLookup.lookup("")));

        if (!jsonObj.isNull(StringLookup.lookup("")))
            pUser.setGender(jsonObj.optInt(StringLookup.lookup("")));
        pUser.setAge(jsonObj.optInt(StringLookup.lookup("")));
        msg.setPartner(pUser);

        ReplyData rData = new ReplyData();
        List<User> uList = new ArrayList<User>();
        // Reply users come from the outer object; without that member the ReplyData still gets an
        // empty list.
        if (!root.isNull(StringLookup.lookup(""))) {
            JSONArray jsonArr = root.optJSONArray(StringLookup.lookup(""));
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                User user = new User();
                user.setUserId(jsonObj.optLong(StringLookup.lookup("")));
                user.setProvince(jsonObj.optString(StringLookup.lookup("")));
                user.setVerifyStatus(jsonObj.optInt(StringLookup.lookup("")));
                user.setStatus(jsonObj.optInt(StringLookup.lookup("")));
                user.setSchool(jsonObj.optString(StringLookup.lookup("")));


                // QQ is only set when present.
                if (!jsonObj.isNull(StringLookup.lookup("")))
                    user.setQq(jsonObj.optString(StringLookup.lookup("")));

                // Credit falls back to the parsed default when null.
                if (jsonObj.isNull(StringLookup.lookup("")))
                    user.setCredit(Double.valueOf(StringLookup.lookup("")));
                else
                    user.setCredit(jsonObj.optDouble(StringLookup.lookup("")));

                user.setHeight(jsonObj.optInt(StringLookup.lookup("")));
                user.setOnlineStatus(jsonObj.optInt(StringLookup.lookup("")));
                if (!jsonObj.isNull(StringLookup.lookup("")))
                    user.setGender(jsonObj.optInt(StringLookup.lookup("")));
                user.setAge(jsonObj.optInt(StringLookup.lookup("")));

                uList.add(user);
            }
        }

        rData.setUsers(uList);
        msg.setReply(rData);


        List<Comments> cList = new ArrayList<Comments>();
        // Comments are read from the outer object; a missing or non-array member leaves an empty
        // list.
        JSONArray jsonArr = root.optJSONArray(StringLookup.lookup(""));
        if (jsonArr != null)
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                Comments comment = new Comments();
                User user = new User();
                comment.setParentId(jsonObj.optLong(StringLookup.lookup("")));
                comment.setStatus(jsonObj.optInt(StringLookup.lookup("")));
                comment.setContent(jsonObj.optString(StringLookup.lookup("")));
                comment.setNickname(jsonObj.optString(StringLookup.lookup("")));
                comment.setCommentId(jsonObj.optLong(StringLookup.lookup("")));
                comment.setTime(jsonObj.optString(StringLookup.lookup("")));
                comment.setLikeCount(jsonObj.optInt(StringLookup.lookup("")));
                comment.setReplyCount(jsonObj.optInt(StringLookup.lookup("")));
                user.setUserId(jsonObj.optLong(StringLookup.lookup("")));
                user.setSchool(jsonObj.optString(StringLookup.lookup("")));
                user.setProvince(jsonObj.optString(StringLookup.lookup("")));
                comment.setUser(user);
                cList.add(comment);
            }
        msg.setComments(cList);

        List<Comments> aList = new ArrayList<Comments>();
        // The apply list follows the same shape as the comments but reads from another array on
        // the outer object.
        jsonArr = root.optJSONArray(StringLookup.lookup(""));
        if (jsonArr != null)
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                Comments comment = new Comments();
                User user = new User();
                comment.setParentId(jsonObj.optLong(StringLookup.lookup("")));
                comment.setStatus(jsonObj.optInt(StringLookup.lookup("")));
                comment.setContent(jsonObj.optString(StringLookup.lookup("")));
                comment.setNickname(jsonObj.optString(StringLookup.lookup("")));
                comment.setCommentId(jsonObj.optLong(StringLookup.lookup("")));
                comment.setTime(jsonObj.optString(StringLookup.lookup("")));
                comment.setLikeCount(jsonObj.optInt(StringLookup.lookup("")));

                // Unlike the comment loop, reply count here is only written when present.
                if (!jsonObj.isNull(StringLookup.lookup("")))
                    comment.setReplyCount(jsonObj.optInt(StringLookup.lookup("")));

                user.setUserId(jsonObj.optLong(StringLookup.lookup("")));
                user.setSchool(jsonObj.optString(StringLookup.lookup("")));
                user.setProvince(jsonObj.optString(StringLookup.lookup("")));
                comment.setUser(user);
                aList.add(comment);
            }
        msg.setApplyList(aList);

        return msg;
    }

    /**
     * Parses a comment page into an AppointmentMessage carrying only the finished flag and the
     * comment list; the list is empty when the array is absent.
     */
    public static AppointmentMessage parseComments(JSONObject json) {
        AppointmentMessage msg = new AppointmentMessage();
        List<Comments> cList = new ArrayList<Comments>();

        // Read first, because the parameter is reassigned to each element inside the loop.
        msg.setFinished(json.optBoolean(StringLookup.lookup("")));
        JSONArray jsonArr = json.optJSONArray(StringLookup.lookup(""));
        if (jsonArr != null) {
            for (int i = 0; i < jsonArr.length(); i++) {
                // After this loop json no longer points at the response, so nothing after it may
                // read top-level fields from it.
                json = jsonArr.optJSONObject(i);
                Comments comment = new Comments();
                User user = new User();
                comment.setParentId(json.optLong(StringLookup.lookup("")));
                comment.setContent(json.optString(StringLookup.lookup("")));
                comment.setNickname(json.optString(StringLookup.lookup("")));
                comment.setStatus(json.optInt(StringLookup.lookup("")));
                comment.setLikeCount(json.optInt(StringLookup.lookup("")));
                comment.setReplyCount(json.optInt(StringLookup.lookup("")));
                comment.setCommentId(json.optLong(StringLookup.lookup("")));
                comment.setTime(json.optString(StringLookup.lookup("")));
                user.setUserId(json.optLong(StringLookup.lookup("")));
                user.setSchool(json.optString(StringLookup.lookup("")));
                user.setProvince(json.optString(StringLookup.lookup("")));
                comment.setUser(user);
                cList.add(comment);
            }
        }

        msg.setComments(cList);
        return msg;
    }

    /**
     * Parses a goods page; the empty list is attached first so both early returns still give
     * callers a list, and those returns leave hasMore at the PageList default.
     */
    public static PageList<Goods> parseGoodsPage(JSONObject json) {
        PageList<Goods> pList = new PageList<Goods>();
        Vector<Goods> entities = new Vector<Goods>();
        pList.setList(entities);
        // A missing list member returns the empty page at once.
        if (json.isNull(StringLookup.lookup(""))) {
            return pList;
        }
        JSONArray jsonArray = json.optJSONArray(StringLookup.lookup(""));
        // An empty or non-array member returns before the paging fields are read.
        if (jsonArray == null || jsonArray.length() == 0) {
            return pList;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.optJSONObject(i);
            Goods goods = new Goods();
            goods.setGoodsId(jsonObj.optLong(StringLookup.lookup("")));
            goods.setType(jsonObj.optInt(StringLookup.lookup("")));
            goods.setName(jsonObj.optString(StringLookup.lookup("")));
            goods.setImageUrl(jsonObj.optString(StringLookup.lookup("")));
            // Price and original price each fall back to the parsed default when null.
            if (jsonObj.isNull(StringLookup.lookup("")))
                goods.setPrice(Double.valueOf(StringLookup.lookup("")));
            else goods.setPrice(jsonObj.optDouble(StringLookup.lookup("")));

            if (jsonObj.isNull(StringLookup.lookup("")))
                goods.setOriginalPrice(Double.valueOf(StringLookup.lookup("")));
            else goods.setOriginalPrice(jsonObj.optDouble(StringLookup.lookup("")));

            goods.setQuantity(jsonObj.optInt(StringLookup.lookup("")));
            goods.setStock(jsonObj.optInt(StringLookup.lookup("")));
            goods.setSales(jsonObj.optInt(StringLookup.lookup("")));
            goods.setStatus(jsonObj.optInt(StringLookup.lookup("")));
            goods.setSortOrder(jsonObj.optInt(StringLookup.lookup("")));

            // Limit count is only written when present.
            if (!jsonObj.isNull(StringLookup.lookup("")))
                goods.setLimitCount(jsonObj.optInt(StringLookup.lookup("")));

            entities.add(goods);
        }
        // the next page number is only set when more data is available
        pList.setHasMore(json.optBoolean(StringLookup.lookup(""), false));
        // Page number becomes the server page plus one, e.g. 1 gives 2, and is only written when
        // hasMore is true.
        if (pList.hasMore()) {
            pList.setPageNo(json.optInt(StringLookup.lookup("")) + 1);
        }
        return pList;
    }

// Turns JSON payloads into personal home, picture, video, user page, pay tag and goods beans.

	public static PersonalHome parsePersonalHome(JSONObject jsonObject) {

		// Assembles a personal home page from several sibling parts of the response: the user
		// object, a goods array, an appointment object, optional dynamic and theme objects, an
		// info object with tags and follow count, a photo array and top-level counters.
		PersonalHome home = new PersonalHome();
		// Most profile fields and several home counters come from this object.
		JSONObject jsonUser = jsonObject.optJSONObject(StringLookup.lookup(""));
		User user = new User();
		user.setUserId(jsonUser.optLong(StringLookup.lookup("")));
		// These string fields stay null when absent because they go through getStringOrNull.
		user.setProvince(getStringOrNull(jsonUser, StringLookup.lookup("")));
		if(!jsonUser.isNull(StringLookup.lookup("")))
			user.setStatus(jsonUser.optInt(StringLookup.lookup("")));
		user.setSchool(getStringOrNull(jsonUser, StringLookup.lookup("")));
		user.setWechat(getStringOrNull(jsonUser, StringLookup.lookup("")));
		// Longitude and latitude fall back to the parsed default when null.
		if (jsonUser.isNull(StringLookup.lookup("")))
			user.setLongitude(Double.valueOf(StringLookup.lookup("")));
		else
			user.setLongitude(jsonUser.optDouble(StringLookup.lookup("")));
		if (jsonUser.isNull(StringLookup.lookup("")))
			user.setLatitude(Double.valueOf(StringLookup.lookup("")));
		else
			user.setLatitude(jsonUser.optDouble(StringLookup.lookup("")));

		user.setPhoto(jsonUser.optString(StringLookup.lookup("")));
		user.setAvatar(jsonUser.optString(StringLookup.lookup("")));
		user.setOnlineStatus(jsonUser.optInt(StringLookup.lookup("")));
		user.setPopularity(jsonUser.optInt(StringLookup.lookup("")));
		user.setEducation(jsonUser.optInt(StringLookup.lookup("")));
		user.setHeight(jsonUser.optInt(StringLookup.lookup("")));
		user.setWeight(jsonUser.optInt(StringLookup.lookup("")));
		user.setIncome(jsonUser.optInt(StringLookup.lookup("")));
		if(!jsonUser.isNull(StringLookup.lookup("")))
			user.setCredit(jsonUser.optDouble(StringLookup.lookup("")));
		if (!jsonUser.isNull(StringLookup.lookup("")))
			user.setRating(jsonUser.optDouble(StringLookup.lookup("")));
		user.setIntroduction(jsonUser.optString(StringLookup.lookup("")));
		user.setHobby(jsonUser.optString(StringLookup.lookup("")));
		user.setLifestyle(jsonUser.optString(StringLookup.lookup("")));
		user.setUserDesc(jsonUser.optString(StringLookup.lookup("")));
		user.setUserTitle(jsonUser.optString(StringLookup.lookup("")));
		user.setDream(jsonUser.optString(StringLookup.lookup("")));
		user.setMotto(jsonUser.optString(StringLookup.lookup("")));
		user.setVerifyStatus(jsonUser.optInt(StringLookup.lookup("")));
		user.setEducation(jsonUser.optInt(StringLookup.lookup("")));
		user.setHometown(jsonUser.optString(StringLookup.lookup("")));
		// Distance falls back to the parsed default when null.
		if (jsonUser.isNull(StringLookup.lookup("")))
			user.setDistance(Double.valueOf(StringLookup.lookup("")));
		else
			user.setDistance(jsonUser.optDouble(StringLookup.lookup("")));

		// A missing VIP level is stored as 1.
		if (jsonUser.isNull(StringLookup.lookup("")))
			user.setVipLevel(1);
		else
			user.setVipLevel(jsonUser.optInt(StringLookup.lookup("")));

		// The visit counters, rank and note are taken from the user object but stored on the home
		// bean.
		home.setVisitCountA(jsonUser.optLong(StringLookup.lookup("")));
		home.setVisitCountB(jsonUser.optLong(StringLookup.lookup("")));
		home.setRank(jsonUser.optInt(StringLookup.lookup("")));
		home.setNote(jsonUser.optString(StringLookup.lookup("")));

		// Score becomes 0.0 explicitly when missing rather than NaN.
		if (!jsonUser.isNull(StringLookup.lookup("")))
			home.setScore(jsonUser.optDouble(StringLookup.lookup("")));
		else
			home.setScore(0.0);
		user.setRegisterTime(jsonUser.optLong(StringLookup.lookup("")));
		user.setLastLoginTime(jsonUser.optLong(StringLookup.lookup("")));
		user.setVipExpireTime(jsonUser.optLong(StringLookup.lookup("")));
		user.setBoostTime(jsonUser.optLong(StringLookup.lookup("")));
		user.setRefreshTime(jsonUser.optLong(StringLookup.lookup("")));
		user.setHasChild(jsonUser.optInt(StringLookup.lookup("")));
		user.setMarriage(jsonUser.optInt(StringLookup.lookup("")));
		user.setFollowStatus(jsonUser.optInt(StringLookup.lookup("")));

		// Goods are keyed by type in a concurrent map, so a later item with the same type replaces
		// an earlier one; an empty map is set when the array is missing.
		JSONArray jsonGoods = jsonObject.optJSONArray(StringLookup.lookup(""));
		final ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<>();
		if (jsonGoods != null) {
			final int count = jsonGoods.length();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					JSONObject jsonGoods1 = jsonGoods.optJSONObject(i);
					Goods goods = new Goods();
					goods.setGoodsId(jsonGoods1.optLong(StringLookup.lookup("")));
					goods.setShopId(jsonGoods1.optLong(StringLookup.lookup("")));
					goods.setName(jsonGoods1.optString(StringLookup.lookup("")));
					goods.setImage(jsonGoods1.optString(StringLookup.lookup("")));
					goods.setPriceType(jsonGoods1.optInt(StringLookup.lookup("")));
					goods.setStock(jsonGoods1.optInt(StringLookup.lookup("")));
					goods.setSales(jsonGoods1.optInt(StringLookup.lookup("")));
					goods.setRank(jsonGoods1.optInt(StringLookup.lookup("")));
					goods.setStatus(jsonGoods1.optInt(StringLookup.lookup("")));

					goods.setType(jsonGoods1.optInt(StringLookup.lookup("")));
					// Discount falls back to the parsed default when null.
					if (jsonGoods1.isNull(StringLookup.lookup("")))
						goods.setDiscount(Double.valueOf(StringLookup.lookup("")));
					else
						goods.setDiscount(jsonGoods1.optDouble(StringLookup.lookup("")));

					goodsMap.put(goods.getType(), goods);
				}
			}
		}
		user.setGoodsMap(goodsMap);

		// Only a few appointment fields are copied onto the message; the object's like and rank
		// counters are used further down for the home bean.
		JSONObject jsonAppment = jsonObject.optJSONObject(StringLookup.lookup(""));
		AppointmentMessage message = new AppointmentMessage();

		message.setPlace(jsonAppment.optString(StringLookup.lookup("")));
		message.setPhoto(jsonAppment.optString(StringLookup.lookup("")));
		message.setAgeMin(jsonAppment.optInt(StringLookup.lookup("")));

		message.setContent(jsonAppment.optString(StringLookup.lookup("")));
		message.setDate(jsonAppment.optString(StringLookup.lookup("")));
		message.setJoinType(jsonAppment.optInt(StringLookup.lookup("")));


		// The dynamic is only attached when its member is present; otherwise home keeps no
		// dynamic.
		if (!jsonObject.isNull(StringLookup.lookup(""))) {
			JSONObject json_dyncmic = jsonObject.optJSONObject(StringLookup.lookup(""));
			Dynamic dynamic = new Dynamic();
			// A null text is replaced by an empty string so the dynamic's text is not left null.
			if (!json_dyncmic.isNull(StringLookup.lookup("")))
				dynamic.setText(json_dyncmic.optString(StringLookup.lookup("")));
			else
				dynamic.setText("");
			dynamic.setImage(json_dyncmic.optString(StringLookup.lookup("")));
			dynamic.setTime(json_dyncmic.optString(StringLookup.lookup("")));
			dynamic.setTitle(json_dyncmic.optString(StringLookup.lookup("")));

			home.setDynamic(dynamic);
		}

		// The theme is only attached when present.
		if (!jsonObject.isNull(StringLookup.lookup(""))) {
			JSONObject json_theme = jsonObject.optJSONObject(StringLookup.lookup(""));
			DateTheme theme = new DateTheme();
			theme.setId(json_theme.optLong(StringLookup.lookup("")));
			theme.setName(json_theme.optString(StringLookup.lookup("")));
			theme.setIcon(json_theme.optString(StringLookup.lookup("")));
			theme.setDesc(json_theme.optString(StringLookup.lookup("")));
			home.setDateTheme(theme);
		}

		// This object carries the tag array and the follow count.
		JSONObject jsonInfo = jsonObject.optJSONObject(StringLookup.lookup(""));
		JSONArray jsonTags = jsonInfo.optJSONArray(StringLookup.lookup(""));
		// Tags are only set when the array exists and is non-empty; otherwise no array is
		// attached, not even an empty one.
		if (jsonTags != null) {
			final int count = jsonTags.length();
			if (count > 0) {
				String[] ts = new String[jsonTags.length()];
				for (int i = 0; i < count; i++) {
					ts[i] = jsonTags.optString(i);
				}
				home.setTags(ts);
			}
		}

		// Photos become Pic beans with URL and index; the list is attached even when empty.
		JSONArray picList = jsonObject.optJSONArray(StringLookup.lookup(""));
		List<Pic> pics = new ArrayList<>();
		if (picList != null) {
			final int count = picList.length();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					JSONObject photo = picList.optJSONObject(i);
					Pic p = new Pic();
					p.setImageUrl(photo.optString(StringLookup.lookup("")));
					p.setIndex(photo.optInt(StringLookup.lookup("")));
					pics.add(p);
				}
			}
		}


		home.setPics(pics);
		home.setUser(user);

		home.setFollowCount(jsonInfo.optInt(StringLookup.lookup("")));

		home.setAppointment(message);

		// Negative like counts are clamped to 0, e.g. -3 gives 0 and 12 stays 12.
		if (jsonAppment.optInt(StringLookup.lookup("")) < 0)
			home.setLikeCount(0);
		else
			home.setLikeCount(jsonAppment.optInt(StringLookup.lookup("")));

		// Rank read here from the appointment object replaces the rank taken from the user object
		// earlier, with negatives clamped to 0.
		if (jsonAppment.optInt(StringLookup.lookup("")) < 0)
			home.setRank(0);
		else
			home.setRank(jsonAppment.optInt(StringLookup.lookup("")));

		// These counters are read from the top-level object.
		home.setVisitCount(jsonObject.optInt(StringLookup.lookup("")));
		home.setPhotoCount(jsonObject.optInt(StringLookup.lookup("")));
		home.setVideoCount(jsonObject.optInt(StringLookup.lookup("")));

		return home;
	}

	/**
	 * Parses a photo list; an empty list comes back when the member is absent, not an array, or
	 * empty.
	 */
	public static List<Pic> parsePics(JSONObject json) {
		List<Pic> list = new ArrayList<>();
		if (!json.isNull(StringLookup.lookup(""))) {
			JSONArray jsonArray = json.optJSONArray(StringLookup.lookup(""));
			if (jsonArray != null && jsonArray.length() != 0) {
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					Pic pic = new Pic();
					// Each Pic carries id, URLs, time, sort, size and two status values, all
					// defaulting to 0 or empty strings.
					pic.setId(jsonObject.optLong(StringLookup.lookup("")));
					pic.setUrl(jsonObject.optString(StringLookup.lookup("")));
					pic.setThumb(jsonObject.optString(StringLookup.lookup("")));
					pic.setTime(jsonObject.optLong(StringLookup.lookup("")));
					pic.setSort(jsonObject.optInt(StringLookup.lookup("")));
					pic.setWidth(jsonObject.optInt(StringLookup.lookup("")));
					pic.setHeight(jsonObject.optInt(StringLookup.lookup("")));
					pic.setStatus(jsonObject.optInt(StringLookup.lookup("")));
					pic.setAuditStatus(jsonObject.optInt(StringLookup.lookup("")));
					list.add(pic);
				}

			}
		}
		return list;
	}

	/**
	 * Parses a video list the same way as parsePics, with only id, URLs, time and sort.
	 */
	public static List<Video> parseVideos(JSONObject json) {
		List<Video> list = new ArrayList<>();
		if (!json.isNull(StringLookup.lookup(""))) {
			JSONArray jsonArray = json.optJSONArray(StringLookup.lookup(""));
			if (jsonArray != null && jsonArray.length() != 0) {
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					Video video = new Video();
					video.setId(jsonObject.optLong(StringLookup.lookup("")));
					video.setUrl(jsonObject.optString(StringLookup.lookup("")));
					video.setThumb(jsonObject.optString(StringLookup.lookup("")));
					video.setTime(jsonObject.optLong(StringLookup.lookup("")));
					video.setSort(jsonObject.optInt(StringLookup.lookup("")));

					list.add(video);
				}
			}
		}
		return list;
	}

	/**
	 * Parses a user page into a PageList whose list is set through setItems; the total is only
	 * written when more data exists.
	 */
	public static PageList<User> parseUserPage2(JSONObject json) {
		PageList<User> pageList = new PageList<>();
		Vector<User> users = new Vector<>();
		// Attached before parsing so the list is present even when nothing was sent.
		pageList.setItems(users);
		if (!json.isNull(StringLookup.lookup(""))) {
			JSONArray jsonArray = json.optJSONArray(StringLookup.lookup(""));
			if (jsonArray != null) {
				int length = jsonArray.length();

				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);

					User user = new User();

					user.setUserId(jsonObject.optLong(StringLookup.lookup("")));
					user.setProvince(jsonObject.optString(StringLookup.lookup("")));

					user.setVerifyStatus(jsonObject.optInt(StringLookup.lookup("")));
					user.setStatus(jsonObject.optInt(StringLookup.lookup("")));
					user.setSchool(jsonObject.optString(StringLookup.lookup("")));
					user.setHeight(jsonObject.optInt(StringLookup.lookup("")));
					user.setPopularity(jsonObject.optInt(StringLookup.lookup("")));
					user.setWeight(jsonObject.optInt(StringLookup.lookup("")));
					user.setAvatar(jsonObject.optString(StringLookup.lookup("")));
					user.setAge(jsonObject.optInt(StringLookup.lookup("")));
					user.setEducation(jsonObject.optInt(StringLookup.lookup("")));
					// Distance falls back to the parsed default when null.
					if (jsonObject.isNull(StringLookup.lookup("")))
						user.setDistance(Double.valueOf(StringLookup.lookup("")));
					else
						user.setDistance(jsonObject.optDouble(StringLookup.lookup("")));

					user.setSignature(jsonObject.optString(StringLookup.lookup("")));
					user.setFriendCount(jsonObject.optInt(StringLookup.lookup("")));

					users.add(user);
				}
			}
			if (json.optBoolean(StringLookup.lookup(""), false)) {
				// Total is the server value plus one, e.g. 5 gives 6, and is only written when the
				// flag is true.
				pageList.setTotal(json.optInt(StringLookup.lookup("")) + 1);
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}

	/**
	 * Reads a plain user array without paging; a missing or non-array member yields an empty
	 * vector.
	 */
	public static Vector<User> parseUsers(JSONObject json) {
		Vector<User> users = new Vector<>();
		JSONArray jsonArray = json.optJSONArray(StringLookup.lookup(""));
		if (jsonArray != null) {
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				User user = new User();
				user.setUserId(jsonObject.optLong(StringLookup.lookup("")));
				user.setProvince(jsonObject.optString(StringLookup.lookup("")));
				user.setVerifyStatus(jsonObject.optInt(StringLookup.lookup("")));
				user.setStatus(jsonObject.optInt(StringLookup.lookup("")));
				user.setSchool(jsonObject.optString(StringLookup.lookup("")));
				user.setHeight(jsonObject.optInt(StringLookup.lookup("")));
				user.setPopularity(jsonObject.optInt(StringLookup.lookup("")));
				user.setWeight(jsonObject.optInt(StringLookup.lookup("")));
				user.setAvatar(jsonObject.optString(StringLookup.lookup("")));
				user.setAge(jsonObject.optInt(StringLookup.lookup("")));
				user.setSignature(jsonObject.optString(StringLookup.lookup("")));
				users.add(user);
			}
		}
		return users;
	}

	/**
	 * Parses pay tags; name, description and icon stay null when absent because they go through
	 * getStringOrNull.
	 */
	public static Vector<PayTag> parsePayTags(JSONObject json) {
		Vector<PayTag> list = new Vector<>();
		JSONArray jsonArray = json.optJSONArray(StringLookup.lookup(""));
		if (jsonArray != null) {
			int length = jsonArray.length();

			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);

				PayTag tag = new PayTag();
				tag.setId(jsonObject.optLong(StringLookup.lookup("")));
				tag.setName(getStringOrNull(jsonObject, StringLookup.lookup("")));
				tag.setDesc(getStringOrNull(jsonObject, StringLookup.lookup("")));
				tag.setIcon(getStringOrNull(jsonObject, StringLookup.lookup("")));
				list.add(tag);
			}
		}

		return list;
	}

	/**
	 * Parses a goods page with an optional owner User per item; total and hasMore are written
	 * whether or not the list member was present.
	 */
	public static PageList<Goods> parseGoodsPage2(JSONObject json) {
		PageList<Goods> pageList = new PageList<>();
		Vector<Goods> goodsList = new Vector<>();
		// Attached before parsing, so callers get a list even when the member is absent.
		pageList.setItems(goodsList);
		if(!json.isNull(StringLookup.lookup(""))) {
			JSONArray jsonArray = json.optJSONArray(StringLookup.lookup(""));
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);

				
				Goods goods = new Goods();
				goods.setGoodsId(jsonObject.optLong(StringLookup.lookup("")));
				goods.setName(jsonObject.optString(StringLookup.lookup("")));
				goods.setImage(jsonObject.optString(StringLookup.lookup("")));
				goods.setPriceType(jsonObject.optInt(StringLookup.lookup("")));
				goods.setStock(jsonObject.optInt(StringLookup.lookup("")));
				goods.setSales(jsonObject.optInt(StringLookup.lookup("")));
				goods.setRank(jsonObject.optInt(StringLookup.lookup("")));
				goods.setWidth(jsonObject.optInt(StringLookup.lookup("")));
				goods.setHeight(jsonObject.optInt(StringLookup.lookup("")));
				goods.setDuration(jsonObject.optInt(StringLookup.lookup("")));

				goods.setStatus(jsonObject.optInt(StringLookup.lookup("")));

				goods.setType(jsonObject.optInt(StringLookup.lookup("")));
				// Discount falls back to the parsed default when null.
				if (jsonObject.isNull(StringLookup.lookup("")))
					goods.setDiscount(Double.valueOf(StringLookup.lookup("")));
				else
					goods.setDiscount(jsonObject.optDouble(StringLookup.lookup("")));


				// The owner is only attached when its member is present, and then only with id and
				// province.
				if (!jsonObject.isNull(StringLookup.lookup(""))) {
					JSONObject jsonUser = jsonObject.optJSONObject(StringLookup.lookup(""));
					User user = new User();
					user.setUserId(jsonUser.optLong(StringLookup.lookup("")));
					user.setProvince(jsonUser.optString(StringLookup.lookup("")));
					goods.setUser(user);
				}
				goodsList.add(goods);
			}

		}
		// Total is the server value plus one, so a missing value gives 1 and 9 gives 10.
		pageList.setTotal(json.optInt(StringLookup.lookup("")) + 1);
		pageList.setHasMore(json.optBoolean(StringLookup.lookup("")));
		return pageList;
	}


	

	/**
	 * Parses a feed page; each post carries its author, like users, topics, comments and pictures,
	 * and the next cursor is the id of the last post parsed.
	 */
	public static PageList<Dynamic> parseDynamicPage2(JSONObject jsonObj) {
		PageList<Dynamic> pl = new PageList<Dynamic>();
		Vector<Dynamic> billList = new Vector<>();
		// Attached before the early return, so a response without the list still yields an empty
		// list with hasMore at its default.
		pl.setItems(billList);
		
		if(jsonObj.isNull(StringLookup.lookup(""))) return pl;
		
		JSONArray array = jsonObj.optJSONArray(StringLookup.lookup(""));
		// A present but non-array member skips the loop but still reaches the paging check below.
		if(array != null){
		for (int i = 0; i < array.length(); i++) {
			Dynamic dynamic = new Dynamic();
			
			JSONObject jo = array.optJSONObject(i);
			dynamic.setDynamicType(jo.optInt(StringLookup.lookup("")));
			
			dynamic.setDynamicId(jo.optLong(StringLookup.lookup("")));
			dynamic.setContent(jo.optString(StringLookup.lookup("")));
			dynamic.setSignature(jo.optString(StringLookup.lookup("")));
			dynamic.setFlowerTicket(jo.optInt(StringLookup.lookup("")));
			dynamic.setCreateTime(jo.optString(StringLookup.lookup("")));
			dynamic.setTag(jo.optString(StringLookup.lookup("")));
			
			// Latitude and longitude are only set when present.
			if (!jo.isNull(StringLookup.lookup(""))) {
				dynamic.setLatitude(jo.optDouble(StringLookup.lookup("")));
			}
			if (!jo.isNull(StringLookup.lookup(""))) {
				dynamic.setLongitude(jo.optDouble(StringLookup.lookup("")));
			}
			
			dynamic.setLocation(jo.optString(StringLookup.lookup("")));
			dynamic.setForwardCount(jo.optInt(StringLookup.lookup("")));
			dynamic.setLikeCount(jo.optInt(StringLookup.lookup("")));
			dynamic.setCommentCount(jo.optInt(StringLookup.lookup("")));
			
			dynamic.setIconUrlMin(jo.optString(StringLookup.lookup("")));
			
			dynamic.setNeedPay(jo.optBoolean(StringLookup.lookup("")));
			
			// Every post gets a User, left empty when the author object is missing.
			User user = new User();
			JSONObject userInfo = jo.optJSONObject(StringLookup.lookup(""));
			if(userInfo != null){
				user.setUserId(userInfo.optLong(StringLookup.lookup("")));
				user.setUserName(userInfo.optString(StringLookup.lookup("")));
				user.setAge(userInfo.optInt(StringLookup.lookup("")));
				user.setAvatarUrl(userInfo.optString(StringLookup.lookup("")));
				user.setCharmLevel(userInfo.optInt(StringLookup.lookup("")));
				user.setWealthLevel(userInfo.optInt(StringLookup.lookup("")));
				// Flower value falls back to the parsed default when null.
				if(userInfo.isNull(StringLookup.lookup(""))){
					user.setFlowerValue(Double.valueOf(StringLookup.lookup("")));
				}else{
					user.setFlowerValue(userInfo.optDouble(StringLookup.lookup("")));
				}
				user.setVipLevel(userInfo.optInt(StringLookup.lookup("")));
				user.setSignature(userInfo.optString(StringLookup.lookup("")));
				user.setSex(userInfo.optString(StringLookup.lookup("")));
				user.setStatus(userInfo.optInt(StringLookup.lookup("")));
				user.setOnlineState(userInfo.optInt(StringLookup.lookup("")));
			}
			dynamic.setUser(user);
			
			ArrayList<User> userList = new ArrayList<>();
			// Like users carry only id and name.
			JSONArray zanList = jo.optJSONArray(StringLookup.lookup(""));
			if(zanList!=null){
				for(int j=0; j<zanList.length(); j++){
					JSONObject zanJo = zanList.optJSONObject(j);
					User zanUser = new User();
					zanUser.setUserId(zanJo.optLong(StringLookup.lookup("")));
					zanUser.setUserName(zanJo.optString(StringLookup.lookup("")));
					userList.add(zanUser);
				}
			}
			dynamic.setLikeUsers(userList);
			
			//话题信息
			ArrayList<Topics> topicsList = new ArrayList<>();
			JSONArray topicsArray = jo.optJSONArray(StringLookup.lookup(""));
			if(topicsArray!=null){
				for(int m=0; m<topicsArray.length(); m++){
					JSONObject topicsObj = topicsArray.optJSONObject(m);
					Topics topic = new Topics();
					topic.setTopicName(topicsObj.optString(StringLookup.lookup("")));
					topic.setTopicId(topicsObj.optLong(StringLookup.lookup("")));
					topicsList.add(topic);
				}
			}
			dynamic.setTopicsList(topicsList);
			
			//评论信息
			ArrayList<DynamicComment> commentList = new ArrayList<>();
			JSONArray commentArray = jo.optJSONArray(StringLookup.lookup(""));
			if(commentArray!=null){
				for(int n=0; n<commentArray.length(); n++){
					JSONObject comment = commentArray.optJSONObject(n);
					DynamicComment com = new DynamicComment();
					com.setCommentId(comment.optLong(StringLookup.lookup("")));
					com.setUserName(comment.optString(StringLookup.lookup("")));
					com.setAvatarUrl(comment.optString(StringLookup.lookup("")));
					com.setCommentTime(comment.optString(StringLookup.lookup("")));
					
					com.setContent(comment.optString(StringLookup.lookup("")));
					// Reply target and reply content are only read when the guard field is
					// present.
					if (!comment.isNull(StringLookup.lookup(""))) {
						com.setReplyUserId(comment.optString(StringLookup.lookup("")));
						com.setReplyContent(comment.optString(StringLookup.lookup("")));
					}
					commentList.add(com);
				}
			}
			dynamic.setCommentList(commentList);

			//多张图片解析
			ArrayList<MultiPictureBean> pictureList = new ArrayList<MultiPictureBean>();
			JSONArray pictureArray = jo.optJSONArray(StringLookup.lookup(""));
			if(pictureArray != null){
				for(int n=0; n<pictureArray.length(); n++){
					JSONObject pic = pictureArray.optJSONObject(n);
					MultiPictureBean bean  = new MultiPictureBean();
					bean.setImageUrl(pic.optString(StringLookup.lookup("")));
					bean.setThumbnailUrl(pic.optString(StringLookup.lookup("")));
					// Width and height are NaN when missing, since optDouble has no guard here.
					bean.setWidth(pic.optDouble(StringLookup.lookup("")));
					bean.setHeight(pic.optDouble(StringLookup.lookup("")));
					bean.setPictureType(pic.optInt(StringLookup.lookup("")));
					pictureList.add(bean);
				}
			}
			dynamic.setPictureList(pictureList);

			billList.add(dynamic);
		}
		}
		
		//还有下一页时，以最后一条动态作为下一页的起点
		boolean falg = jsonObj.optBoolean(StringLookup.lookup(""), false);
		if(falg){
			// The cursor is the last post's id as decimal text, e.g. id 8812 gives "8812".
			pl.setCursor(billList.get(billList.size()-1).getDynamicId()+"");
			pl.setHasMore(true);
		}
		
		return pl;
	}
	
	/**
	 * Parses one feed post: the record id and liked flag sit on the outer object, and the post
	 * itself sits in a nested object with the same shape as the feed entries plus a few extra
	 * fields and optional long content.
	 */
	public static Dynamic parseDynamic(JSONObject jsonObj) {
		Dynamic dynamic = new Dynamic();
		dynamic.setRecordId(jsonObj.optLong(StringLookup.lookup("")));
		dynamic.setLiked(jsonObj.optBoolean(StringLookup.lookup("")));
		
		// All post fields below come from this nested object.
		JSONObject jo = jsonObj.optJSONObject(StringLookup.lookup(""));
		dynamic.setDynamicType(jo.optInt(StringLookup.lookup("")));
		
		dynamic.setDynamicId(jo.optLong(StringLookup.lookup("")));
		dynamic.setContent(jo.optString(StringLookup.lookup("")));
		dynamic.setSignature(jo.optString(StringLookup.lookup("")));
		dynamic.setFlowerTicket(jo.optInt(StringLookup.lookup("")));
		dynamic.setCreateTime(jo.optString(StringLookup.lookup("")));
		dynamic.setTag(jo.optString(StringLookup.lookup("")));
		
		// Coordinates are only set when present.
		if (!jo.isNull(StringLookup.lookup(""))) {
			dynamic.setLatitude(jo.optDouble(StringLookup.lookup("")));
		}
		if (!jo.isNull(StringLookup.lookup(""))) {
			dynamic.setLongitude(jo.optDouble(StringLookup.lookup("")));
		}
		
		dynamic.setLocation(jo.optString(StringLookup.lookup("")));
		dynamic.setForwardCount(jo.optInt(StringLookup.lookup("")));
		dynamic.setLikeCount(jo.optInt(StringLookup.lookup("")));
		dynamic.setCommentCount(jo.optInt(StringLookup.lookup("")));
		
		dynamic.setIconUrlMin(jo.optString(StringLookup.lookup("")));
		
		dynamic.setNeedPay(jo.optBoolean(StringLookup.lookup("")));
		
		// The author is attached even when its object is missing, as an empty User.
		User user = new User();
		JSONObject userInfo = jo.optJSONObject(StringLookup.lookup(""));
		if(userInfo != null){
			user.setUserId(userInfo.optLong(StringLookup.lookup("")));
			user.setUserName(userInfo.optString(StringLookup.lookup("")));
			user.setAge(userInfo.optInt(StringLookup.lookup("")));
			user.setAvatarUrl(userInfo.optString(StringLookup.lookup("")));
			user.setCharmLevel(userInfo.optInt(StringLookup.lookup("")));
			user.setWealthLevel(userInfo.optInt(StringLookup.lookup("")));
			// Flower value falls back to the parsed default when null.
			if(userInfo.isNull(StringLookup.lookup(""))){
				user.setFlowerValue(Double.valueOf(StringLookup.lookup("")));
			}else{
				user.setFlowerValue(userInfo.optDouble(StringLookup.lookup("")));
			}
			user.setVipLevel(userInfo.optInt(StringLookup.lookup("")));
			// Real-name status is read here but not by the feed page parser.
			user.setRealNameAuth(userInfo.optInt(StringLookup.lookup("")));
			user.setSignature(userInfo.optString(StringLookup.lookup("")));
			user.setSex(userInfo.optString(StringLookup.lookup("")));
			user.setStatus(userInfo.optInt(StringLookup.lookup("")));
			user.setOnlineState(userInfo.optInt(StringLookup.lookup("")));
		}
		dynamic.setUser(user);
		
		ArrayList<User> userList = new ArrayList<>();
		// Here like users also carry an avatar URL, unlike in the page parser.
		JSONArray zanList = jo.optJSONArray(StringLookup.lookup(""));
		if(zanList!=null){
			for(int j=0; j<zanList.length(); j++){
				JSONObject zanJo = zanList.optJSONObject(j);
				User zanUser = new User();
				zanUser.setUserId(zanJo.optLong(StringLookup.lookup("")));
				zanUser.setUserName(zanJo.optString(StringLookup.lookup("")));
				zanUser.setAvatarUrl(zanJo.optString(StringLookup.lookup("")));
				userList.add(zanUser);
			}
		}
		dynamic.setLikeUsers(userList);
		
		//话题信息
		ArrayList<Topics> topicsList = new ArrayList<>();
		JSONArray topicsArray = jo.optJSONArray(StringLookup.lookup(""));
		if(topicsArray!=null){
			for(int m=0; m<topicsArray.length(); m++){
				JSONObject topicsObj = topicsArray.optJSONObject(m);
				Topics topic = new Topics();
				topic.setTopicName(topicsObj.optString(StringLookup.lookup("")));
				topic.setTopicId(topicsObj.optLong(StringLookup.lookup("")));
				topicsList.add(topic);
			}
		}
		dynamic.setTopicsList(topicsList);
		
		//评论信息
		ArrayList<DynamicComment> commentList = new ArrayList<>();
		JSONArray commentArray = jo.optJSONArray(StringLookup.lookup(""));
		if(commentArray!=null){
			for(int n=0; n<commentArray.length(); n++){
				JSONObject comment = commentArray.optJSONObject(n);
				DynamicComment com = new DynamicComment();
				com.setCommentId(comment.optLong(StringLookup.lookup("")));
				com.setUserName(comment.optString(StringLookup.lookup("")));
				com.setAvatarUrl(comment.optString(StringLookup.lookup("")));
				com.setCommentTime(comment.optString(StringLookup.lookup("")));
				com.setReplyUserName(comment.optString(StringLookup.lookup("")));
				com.setContent(comment.optString(StringLookup.lookup("")));
				// Every comment parsed here gets the same looked-up constant as its type; it is
				// not read from the JSON.
				com.setCommentType(StringLookup.lookup(""));
				// Reply fields are only read when the guard field is present.
				if (!comment.isNull(StringLookup.lookup(""))) {
					com.setReplyUserId(comment.optString(StringLookup.lookup("")));
					com.setReplyContent(comment.optString(StringLookup.lookup("")));
				}
				commentList.add(com);
			}
		}
		dynamic.setCommentList(commentList);

		//多张图片解析
		ArrayList<MultiPictureBean> pictureList = new ArrayList<MultiPictureBean>();
		JSONArray pictureArray = jo.optJSONArray(StringLookup.lookup(""));
		if(pictureArray != null){
			for(int n=0; n<pictureArray.length(); n++){
				JSONObject pic = pictureArray.optJSONObject(n);
				MultiPictureBean bean  = new MultiPictureBean();
				bean.setImageUrl(pic.optString(StringLookup.lookup("")));
				bean.setThumbnailUrl(pic.optString(StringLookup.lookup("")));
				bean.setWidth(pic.optDouble(StringLookup.lookup("")));
				bean.setHeight(pic.optDouble(StringLookup.lookup("")));
				bean.setPictureType(pic.optInt(StringLookup.lookup("")));
				pictureList.add(bean);
			}
		}
		dynamic.setPictureList(pictureList);

		// Long content is only set when its array exists, so a post without it keeps no section
		// list rather than an empty one.
		JSONArray contentArray = jo.optJSONArray(StringLookup.lookup(""));
		if (contentArray != null) {
			ArrayList<LongContentSection> longContentSections = new ArrayList<>();
			for (int i = 0; i < contentArray.length(); i++) {
				JSONObject object = contentArray.optJSONObject(i);
				LongContentSection section = new LongContentSection();
				section.setText(object.optString(StringLookup.lookup("")));
				section.setImageUrl(object.optString(StringLookup.lookup("")));

				// Image width and height become 0.0 when null.
				if (!object.isNull(StringLookup.lookup(""))) {
					section.setImageWidth(object.optDouble(StringLookup.lookup("")));
				} else {
					section.setImageWidth(0.0);
				}
				if (!object.isNull(StringLookup.lookup(""))) {
					section.setImageHeight(object.optDouble(StringLookup.lookup("")));
				} else {
					section.setImageHeight(0.0);
				}

				longContentSections.add(section);
			}

			dynamic.setLongContentSections(longContentSections);
		}
		
		return dynamic;
	}

	/**
	 * Fills a DiscountInfo whose six amounts are null when absent and otherwise optDouble values,
	 * so a present but non-numeric value becomes NaN.
	 */
	public static DiscountInfo parseMetrics(JSONObject jsonObj) {

		DiscountInfo p = new DiscountInfo();

		// Each of the six fields repeats the same pattern: null for an absent field, the parsed
		// double otherwise.
		if (jsonObj.isNull(StringLookup.lookup(""))) {
			p.setOriginalPrice(null);
		} else {
			p.setOriginalPrice(jsonObj.optDouble(StringLookup.lookup("")));
		}
		if (jsonObj.isNull(StringLookup.lookup(""))) {
			p.setDiscountPrice(null);
		} else {
			p.setDiscountPrice(jsonObj.optDouble(StringLookup.lookup("")));
		}
		if (jsonObj.isNull(StringLookup.lookup(""))) {
			p.setDiscountRate(null);
		} else {
			p.setDiscountRate(jsonObj.optDouble(StringLookup.lookup("")));
		}
		if (jsonObj.isNull(StringLookup.lookup(""))) {
			p.setMinAmount(null);
		} else {
			p.setMinAmount(jsonObj.optDouble(StringLookup.lookup("")));
		}
		if (jsonObj.isNull(StringLookup.lookup(""))) {
			p.setMaxAmount(null);
		} else {
			p.setMaxAmount(jsonObj.optDouble(StringLookup.lookup("")));
		}
		if (jsonObj.isNull(StringLookup.lookup(""))) {
			p.setSavedAmount(null);
		} else {
			p.setSavedAmount(jsonObj.optDouble(StringLookup.lookup("")));
		}

		return p;
	}

	/**
	 * Parses a calendar of sign-in days into SignLog beans; an empty vector comes back when the
	 * member is absent.
	 */
	public static Vector<SignLog> parseSignLogs(JSONObject jsonObj) {

		Vector<SignLog> signLogs = new Vector<SignLog>();
		if (!jsonObj.isNull(StringLookup.lookup(""))) {
			JSONArray array = jsonObj.optJSONArray(StringLookup.lookup(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				SignLog signLog = new SignLog();
				signLog.setYear(object.optInt(StringLookup.lookup("")));
				signLog.setMonth(object.optInt(StringLookup.lookup("")));
				signLog.setDay(object.optInt(StringLookup.lookup("")));
				// Signed is false when missing.
				signLog.setSigned(object.optBoolean(StringLookup.lookup("")));
				signLogs.add(signLog);
			}
		}
		return signLogs;
	}

	/**
	 * Returns an empty Sign for a null argument or a missing nested object, since this guard also
	 * checks the argument itself.
	 */
	public static Sign parseSign(JSONObject jsonObj) {

		Sign sign = new Sign();
		if (jsonObj != null && !jsonObj.isNull(StringLookup.lookup(""))) {
			JSONObject object = jsonObj.optJSONObject(StringLookup.lookup(""));
			sign.setTitle(object.optString(StringLookup.lookup("")));
			sign.setDescription(object.optString(StringLookup.lookup("")));
			// Reward keeps its fraction via optDouble and is NaN when missing.
			sign.setReward(object.optDouble(StringLookup.lookup("")));
			sign.setContinuousDays(object.optInt(StringLookup.lookup("")));
		}

		return sign;
	}

	/**
	 * Parses a topic page; hasMore and the next page are written whether or not the list member
	 * was present.
	 */
	public static PageList<Topics> parseTopicPage(JSONObject jsonObj) {
		PageList<Topics> topicsList = new PageList<>();
		Vector<Topics> topicses = new Vector<>();
		if (!jsonObj.isNull(StringLookup.lookup(""))) {
			JSONArray topicsArray = jsonObj.optJSONArray(StringLookup.lookup(""));
			for (int i = 0; i < topicsArray.length(); i++) {
				Topics topics = new Topics();
				JSONObject topicsObj = topicsArray.optJSONObject(i);
				topics.setTopicId(topicsObj.optLong(StringLookup.lookup("")));
				topics.setIconUrl(topicsObj.optString(StringLookup.lookup("")));
				topics.setTopicName(topicsObj.optString(StringLookup.lookup("")));
				// Joined is false when missing.
				topics.setJoined(topicsObj.optBoolean(StringLookup.lookup("")));

				topicses.add(topics);
			}
		}
		topicsList.setItems(topicses);
		topicsList.setHasMore(jsonObj.optBoolean(StringLookup.lookup("")));
		 // Next page is the server page plus one, so a missing page gives 1.
		 topicsList.setNextPage(jsonObj.optInt(StringLookup.lookup(""))+1);
		
		return topicsList;		
	}

	/**
	 * Same as parseTopicPage but fills a TopicList with List-based Topic beans and no joined flag.
	 */
	public static TopicList parseTopicList(JSONObject jsonObj) {
		TopicList topicList = new TopicList();
		List<Topic> topicses = new ArrayList<>();
		if (!jsonObj.isNull(StringLookup.lookup(""))) {
			JSONArray topicsArray = jsonObj.optJSONArray(StringLookup.lookup(""));
			for (int i = 0; i < topicsArray.length(); i++) {
				Topic topic = new Topic();
				JSONObject topicsObj = topicsArray.optJSONObject(i);
				topic.setTopicId(topicsObj.optLong(StringLookup.lookup("")));
				topic.setTopicName(topicsObj.optString(StringLookup.lookup("")));
				topic.setIconUrl(topicsObj.optString(StringLookup.lookup("")));

				topicses.add(topic);
			}
		}

		topicList.setTopics(topicses);
		topicList.setHasMore(jsonObj.optBoolean(StringLookup.lookup("")));
		// Next page is the server page plus one, e.g. 3 gives 4.
		topicList.setNextPage(jsonObj.optInt(StringLookup.lookup(""))+1);

		return topicList;
	}


/*
 * Turns JSON responses for the dynamic feed, the home page and the date theme pages into beans.
 */
	/**
	 * 动态页
	 */
	public static PageList<Dynamic> parseDynamicPage(JSONObject jobj) {
		// Parses a feed page of a different shape from parseDynamicPage2, with praise counts,
		// label, praised flag, author, topics, praise users, comments and pictures, paged by page
		// number.
		PageList<Dynamic> page = new PageList<Dynamic>();
		Vector<Dynamic> items = new Vector<Dynamic>();
		// Attached first so callers receive a list even when nothing was sent.
		page.setList(items);
		if (!jobj.isNull(StringLookup.lookup(""))) {
			JSONArray jarray = jobj.optJSONArray(StringLookup.lookup(""));
			if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					Dynamic me = new Dynamic();
					JSONObject jo = jarray.optJSONObject(i);
					me.setDynamicId(jo.optLong(StringLookup.lookup("")));
					me.setContent(jo.optString(StringLookup.lookup("")));
					me.setTime(jo.optString(StringLookup.lookup("")));
					me.setType(jo.optInt(StringLookup.lookup("")));
                    me.setImageUrl(jo.optString(StringLookup.lookup("")));
					me.setThumbUrl(jo.optString(StringLookup.lookup("")));
                    // Longitude and latitude are only set when present.
                    if (!jo.isNull(StringLookup.lookup(""))) {
                        me.setLongitude(jo.optDouble(StringLookup.lookup("")));
                    }
                    if (!jo.isNull(StringLookup.lookup(""))) {
                        me.setLatitude(jo.optDouble(StringLookup.lookup("")));
                    }
					me.setAddress(jo.optString(StringLookup.lookup("")));
					me.setCommentCount(jo.optInt(StringLookup.lookup("")));
					me.setPraiseCount(jo.optInt(StringLookup.lookup("")));
					me.setShareCount(jo.optInt(StringLookup.lookup("")));
					me.setLabel(jo.optString(StringLookup.lookup("")));
					me.setPraised(jo.optBoolean(StringLookup.lookup("")));
					// The author User is attached even when its object is missing.
					User u = new User();
					JSONObject userObj = jo.optJSONObject(StringLookup.lookup(""));
					if (userObj != null) {
						u.setUserId(userObj.optLong(StringLookup.lookup("")));
						u.setProvince(userObj.optString(StringLookup.lookup("")));
						u.setStatus(userObj.optInt(StringLookup.lookup("")));
						u.setVerifyStatus(userObj.optInt(StringLookup.lookup("")));
						u.setPopularity(userObj.optInt(StringLookup.lookup("")));
						u.setSchool(userObj.optString(StringLookup.lookup("")));
						u.setHeight(userObj.optInt(StringLookup.lookup("")));
						u.setWeight(userObj.optInt(StringLookup.lookup("")));
						// Distance falls back to the parsed default when null.
						if (userObj.isNull(StringLookup.lookup(""))) {
							u.setDistance(Double.valueOf(StringLookup.lookup("")));
						}else {
							u.setDistance(userObj.optDouble(StringLookup.lookup("")));
						}
						u.setEducation(userObj.optInt(StringLookup.lookup("")));
                        u.setUserDesc(userObj.optString(StringLookup.lookup("")));
                        u.setUserTitle(userObj.optString(StringLookup.lookup("")));
					}
					me.setUser(u);
					{
						//话题
						ArrayList<Topics> topics = new ArrayList<Topics>();
						JSONArray jsonArray = jo.optJSONArray(StringLookup.lookup(""));
						if (jsonArray != null) {
							for (int k = 0; k < jsonArray.length(); k++) {
								JSONObject object = jsonArray.optJSONObject(k);
								Topics topic = new Topics();
								// Topics here use the name setter, whereas parseDynamicPage2 uses
								// the topic-name setter.
								topic.setName(object.optString(StringLookup.lookup("")));
								topic.setTopicId(object.optLong(StringLookup.lookup("")));
								topics.add(topic);
							}
						}
						me.setTopicsList(topics);
					}
					{
						// Praise users carry only id and province.
						ArrayList<User> praiseArray = new ArrayList<User>();
						JSONArray jsonArray = jo.optJSONArray(StringLookup.lookup(""));
						if (jsonArray != null) {
							for (int k = 0; k < jsonArray.length(); k++) {
								JSONObject object = jsonArray.optJSONObject(k);
								User user = new User();
								user.setUserId(object.optLong(StringLookup.lookup("")));
								user.setProvince(object.optString(StringLookup.lookup("")));
								praiseArray.add(user);
							}
						}
						me.setPraiseUsers(praiseArray);
					}
					{
						ArrayList<DynamicComment> comments = new ArrayList<DynamicComment>();
						JSONArray jsonArray = jo.optJSONArray(StringLookup.lookup(""));
						if (jsonArray != null) {
							for (int k = 0; k < jsonArray.length(); k++) {
								JSONObject object = jsonArray.optJSONObject(k);
								DynamicComment comment = new DynamicComment();
								comment.setCommentId(object.optLong(StringLookup.lookup("")));
								comment.setNickname(object.optString(StringLookup.lookup("")));
								comment.setTime(object.optString(StringLookup.lookup("")));
								comment.setImageUrl(object.optString(StringLookup.lookup("")));
                                // Tip and extra info are only read when the guard field is
                                // present.
                                if (!object.isNull(StringLookup.lookup(""))) {
                                    comment.setTip(object.optString(StringLookup.lookup("")));
                                    comment.setExtraInfo(object.optString(StringLookup.lookup("")));
                                }
								comments.add(comment);
							}
						}
						me.setComments(comments);
					}
					{
						ArrayList<MultiPictureBean> pictureArray = new ArrayList<MultiPictureBean>();
						JSONArray jsonArray = jo.optJSONArray(StringLookup.lookup(""));
						if (jsonArray != null) {
							for (int k = 0; k < jsonArray.length(); k++) {
								JSONObject object = jsonArray.optJSONObject(k);
								MultiPictureBean bean = new MultiPictureBean();
								// Pictures are stored through setPictures on this bean, not
								// through the picture-list setter the other feed parsers use.
								bean.setThumbUrl(object.optString(StringLookup.lookup("")));
								bean.setImageUrl(object.optString(StringLookup.lookup("")));
								bean.setHeight(object.optDouble(StringLookup.lookup("")));
								bean.setWidth(object.optDouble(StringLookup.lookup("")));
                                bean.setType(object.optInt(StringLookup.lookup("")));
								pictureArray.add(bean);
							}
						}
						me.setPictures(pictureArray);
					}
					items.add(me);
				}
			}
			// Next page is the server page plus one, only when the flag is true.
			if (jobj.optBoolean(StringLookup.lookup(""), false)) {
				page.setNextPage(jobj.optInt(StringLookup.lookup("")) + 1);
				page.setHasMore(true);
			}
		}
		return page;
	}
	
	/**
	 * 首页
	 */
	public static Home parseHome(JSONObject jobj) {
		// Builds the home screen bean from one response: banner and ad strings, a status, topics,
		// a notice, ads and a first page of feed posts with its own paging.
		Home home = new Home();
		home.setBanner(jobj.optString(StringLookup.lookup("")));
		home.setDynamicAd(jobj.optString(StringLookup.lookup("")));
		home.setStatus(jobj.optInt(StringLookup.lookup("")));
		//Topic
		List<Topic> topics = new ArrayList<Topic>();
		// Topics are only parsed when the member is present; otherwise an empty list is set.
		if (!jobj.isNull(StringLookup.lookup(""))) {
			JSONArray jarray = jobj.optJSONArray(StringLookup.lookup(""));
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jo = jarray.optJSONObject(i);
				Topic topic = new Topic();
				topic.setTopicId(jo.optLong(StringLookup.lookup("")));
				topic.setTitle(jo.optString(StringLookup.lookup("")));
				topic.setIconUrl(jo.optString(StringLookup.lookup("")));
				topic.setType(jo.optInt(StringLookup.lookup("")));
                topics.add(topic);
			}
		}
		home.setTopics(topics);
		//公告
		Notice notice = new Notice();
		// A Notice is attached in every case, with empty fields when its object is absent.
		if (!jobj.isNull(StringLookup.lookup(""))) {
			JSONObject jo = jobj.optJSONObject(StringLookup.lookup(""));
			notice.setContent(jo.optString(StringLookup.lookup("")));
			notice.setLinkUrl(jo.optString(StringLookup.lookup("")));
			notice.setType(jo.optInt(StringLookup.lookup("")));
		}
		home.setNotice(notice);
		//广告
		List<Ad> ads = new ArrayList<Ad>();
		// Ads are only parsed when present; otherwise an empty list is attached.
		if (!jobj.isNull(StringLookup.lookup(""))) {
			JSONArray jarray = jobj.optJSONArray(StringLookup.lookup(""));
			for (int i = 0; i < jarray.length(); i++) {
				Ad ad = new Ad();
				JSONObject jo = jarray.optJSONObject(i);
				ad.setType(jo.optInt(StringLookup.lookup("")));
				ad.setImageUrl(jo.optString(StringLookup.lookup("")));
				ad.setLinkUrl(jo.optString(StringLookup.lookup("")));
				ad.setStatus(jo.optInt(StringLookup.lookup("")));
				ad.setTitle(jo.optString(StringLookup.lookup("")));
				ad.setPosition(jo.optInt(StringLookup.lookup("")));
				ads.add(ad);
			}
		}
		home.setAds(ads);
		//动态
		HomeDynamicList dynamicList = new HomeDynamicList();
		List<Dynamic> list = new ArrayList<Dynamic>();
		if (!jobj.isNull(StringLookup.lookup(""))) {
			JSONArray jsonArray = jobj.optJSONArray(StringLookup.lookup(""));
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject jsonObject = jsonArray.optJSONObject(j);
				Dynamic dynamic = new Dynamic();
				dynamic.setDynamicId(jsonObject.optLong(StringLookup.lookup("")));
				dynamic.setContent(jsonObject.optString(StringLookup.lookup("")));
				dynamic.setTime(jsonObject.optString(StringLookup.lookup("")));
                // Type is only written when present.
                if (!jsonObject.isNull(StringLookup.lookup(""))) {
                    dynamic.setType(jsonObject.optInt(StringLookup.lookup("")));
                }
				List<Topic> topicList = new ArrayList<Topic>();
				// Each post has its own topic list from a nested array, empty when absent.
				if (!jsonObject.isNull(StringLookup.lookup(""))) {
					JSONArray jsonArray2 = jsonObject.optJSONArray(StringLookup.lookup(""));
					for (int k = 0; k < jsonArray2.length(); k++) {
						JSONObject jsonObject2 = jsonArray2.optJSONObject(k);
						Topic t = new Topic();
						t.setTopicId(jsonObject2.optLong(StringLookup.lookup("")));
						t.setTitle(jsonObject2.optString(StringLookup.lookup("")));
						topicList.add(t);
					}
				}
				dynamic.setTopicList(topicList);
                dynamic.setImageUrl(jsonObject.optString(StringLookup.lookup("")));
                dynamic.setImageCount(jsonObject.optInt(StringLookup.lookup("")));
				dynamic.setThumbUrl(jsonObject.optString(StringLookup.lookup("")));
                dynamic.setVideoUrl(jsonObject.optString(StringLookup.lookup("")));
                if (!jsonObject.isNull(StringLookup.lookup(""))) {
                    dynamic.setLongitude(jsonObject.optDouble(StringLookup.lookup("")));
                }
                if (!jsonObject.isNull(StringLookup.lookup(""))) {
                    dynamic.setLatitude(jsonObject.optDouble(StringLookup.lookup("")));
                }
				// Popularity and reward total become boxed 0 when absent.
				if (!jsonObject.isNull(StringLookup.lookup(""))) {
					dynamic.setPopularity(Double.valueOf(jsonObject.optDouble(StringLookup.lookup(""))));
				}else {
					dynamic.setPopularity(Double.valueOf(0));
				}
				if (!jsonObject.isNull(StringLookup.lookup(""))) {
					dynamic.setRewardTotal(Double.valueOf(jsonObject.optDouble(StringLookup.lookup(""))));
				}else {
					dynamic.setRewardTotal(Double.valueOf(0));
				}
				dynamic.setAddress(jsonObject.optString(StringLookup.lookup("")));
				dynamic.setPraiseCount(jsonObject.optInt(StringLookup.lookup("")));
                dynamic.setCommentCount(jsonObject.optInt(StringLookup.lookup("")));
				dynamic.setShareCount(jsonObject.optInt(StringLookup.lookup("")));
                dynamic.setPraised(jsonObject.optBoolean(StringLookup.lookup("")));
                dynamic.setLabel(jsonObject.optString(StringLookup.lookup("")));
				User user = new User();
				// The author is filled only when present; an empty User is attached otherwise.
				if (!jsonObject.isNull(StringLookup.lookup(""))) {
					JSONObject userObj = jsonObject.optJSONObject(StringLookup.lookup(""));
					user.setUserId(userObj.optLong(StringLookup.lookup("")));
					user.setProvince(userObj.optString(StringLookup.lookup("")));
					user.setStatus(userObj.optInt(StringLookup.lookup("")));
					user.setVerifyStatus(userObj.optInt(StringLookup.lookup("")));
					user.setPopularity(userObj.optInt(StringLookup.lookup("")));
					user.setSchool(userObj.optString(StringLookup.lookup("")));
					user.setHeight(userObj.optInt(StringLookup.lookup("")));
					user.setWeight(userObj.optInt(StringLookup.lookup("")));
					// This distance has no default branch, so a missing value becomes NaN.
					user.setDistance(userObj.optDouble(StringLookup.lookup("")));
					user.setLifestyle(userObj.optString(StringLookup.lookup("")));
					user.setHobby(userObj.optString(StringLookup.lookup("")));
					user.setVipLevel(userObj.optInt(StringLookup.lookup("")));
				}
				dynamic.setUser(user);
				list.add(dynamic);
			}
		}
		dynamicList.setDynamics(list);
		// Next page is written whether or not more data exists, as the server page plus one, so a
		// missing page gives 1.
		dynamicList.setNextPage(jobj.optInt(StringLookup.lookup("")) + 1);
        dynamicList.setHasMore(jobj.optBoolean(StringLookup.lookup("")));
        // Logs the more-data flag for debugging only.
        Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + jobj.optBoolean(StringLookup.lookup("")));
		home.setDynamicList(dynamicList);
		return home;
	}

	/**
	 * 约会主题页
	 */
	public static PageList<DateTheme> parseDateThemePage(JSONObject jobj) {
		// Builds a page of date themes; the list, hasMore and next page are set whether or not the
		// list member was present.
		PageList<DateTheme> page = new PageList<DateTheme>();
		Vector<DateTheme> items = new Vector<DateTheme>();
		if (!jobj.isNull(StringLookup.lookup(""))) {
			JSONArray jarray = jobj.optJSONArray(StringLookup.lookup(""));
			for (int i = 0; i < jarray.length(); i++) {
					DateTheme theme = new DateTheme();
					JSONObject jo = jarray.optJSONObject(i);
					theme.setThemeId(jo.optLong(StringLookup.lookup("")));
					theme.setTitle(jo.optString(StringLookup.lookup("")));
					theme.setDescription(jo.optString(StringLookup.lookup("")));
					theme.setChecked(jo.optBoolean(StringLookup.lookup("")));
					theme.setHot(jo.optBoolean(StringLookup.lookup("")));
					theme.setNew(jo.optBoolean(StringLookup.lookup("")));
					theme.setType(jo.optInt(StringLookup.lookup("")));
					items.add(theme);
			}
		}
		page.setList(items);
		page.setHasMore(jobj.optBoolean(StringLookup.lookup("")));
		// Next page is the server page plus one.
		page.setNextPage(jobj.optInt(StringLookup.lookup("")) + 1);
		return page;
	}
	
	/**
	 * 约会主题页
	 */
	public static ThemeList parseThemeList(JSONObject jobj) {
		// Same parsing as parseDateThemePage, returned as a ThemeList holding a List instead of a
		// Vector page.
		ThemeList page = new ThemeList();
		List<DateTheme> items = new ArrayList<DateTheme>();
		if (!jobj.isNull(StringLookup.lookup(""))) {
			JSONArray jarray = jobj.optJSONArray(StringLookup.lookup(""));
			for (int i = 0; i < jarray.length(); i++) {
					DateTheme theme = new DateTheme();
					JSONObject jo = jarray.optJSONObject(i);
					theme.setThemeId(jo.optLong(StringLookup.lookup("")));
					theme.setTitle(jo.optString(StringLookup.lookup("")));
					theme.setDescription(jo.optString(StringLookup.lookup("")));
					theme.setChecked(jo.optBoolean(StringLookup.lookup("")));
					theme.setHot(jo.optBoolean(StringLookup.lookup("")));
					theme.setNew(jo.optBoolean(StringLookup.lookup("")));
					theme.setType(jo.optInt(StringLookup.lookup("")));
					items.add(theme);
			}
		}
		page.setThemes(items);
		page.setHasMore(jobj.optBoolean(StringLookup.lookup("")));
		// Next page is the server page plus one, e.g. 0 gives 1.
		page.setNextPage(jobj.optInt(StringLookup.lookup("")) + 1);
		return page;
	}


	/**
	 * Parses a theme with a paged list of hot places; each place has a User built from fields on
	 * the place object itself and an optional list of users who want to go there.
	 */
	public static SingleTheme parseSingleTheme(JSONObject o) {
		SingleTheme singleTheme = new SingleTheme();
		PageList<HotPlace> placeList = new PageList<HotPlace>();
		Vector<HotPlace> hotPlaceVector = new Vector<HotPlace>();
		
		if(!o.isNull(StringLookup.lookup(""))){
			JSONArray hotPlaceVecArray = o.optJSONArray(StringLookup.lookup(""));
			for (int i = 0; i < hotPlaceVecArray.length(); i++) {
				JSONObject hotPlaceObject=hotPlaceVecArray.optJSONObject(i);
				
				HotPlace hotPlace = new HotPlace();
				// This user is read from the place object's own fields, not from a nested object.
				User user = new User();
				
				hotPlace.setId(hotPlaceObject.optLong(StringLookup.lookup("")));
				hotPlace.setName(hotPlaceObject.optString(StringLookup.lookup("")));
				hotPlace.setAddress(hotPlaceObject.optString(StringLookup.lookup("")));
				hotPlace.setPhoto(hotPlaceObject.optString(StringLookup.lookup("")));
				hotPlace.setDescription(hotPlaceObject.optString(StringLookup.lookup("")));
				
				//user
				user.setUserId(hotPlaceObject.optLong(StringLookup.lookup("")));
				user.setProvince(hotPlaceObject.optString(StringLookup.lookup("")));
				user.setSchool(hotPlaceObject.optString(StringLookup.lookup("")));
				user.setStatus(hotPlaceObject.optInt(StringLookup.lookup("")));
				user.setVerifyStatus(hotPlaceObject.optInt(StringLookup.lookup("")));
				
				hotPlace.setWantCount(hotPlaceObject.optInt(StringLookup.lookup("")));
				hotPlace.setCommentCount(hotPlaceObject.optInt(StringLookup.lookup("")));
				
				// Want users are only parsed and set when present; otherwise the place keeps no
				// list.
				if(!hotPlaceObject.isNull(StringLookup.lookup(""))){
					List<User> recomendUsers=new ArrayList<User>();
					JSONArray recomendUserArray=hotPlaceObject.optJSONArray(StringLookup.lookup(""));
					for(int j=0;j<recomendUserArray.length();j++){
						JSONObject userObject=recomendUserArray.optJSONObject(j);
						User recomendUser=new User();
						recomendUser.setUserId(userObject.optLong(StringLookup.lookup("")));
						recomendUser.setProvince(userObject.optString(StringLookup.lookup("")));
						recomendUser.setSchool(userObject.optString(StringLookup.lookup("")));
						recomendUsers.add(recomendUser);
					}
					hotPlace.setWantUsers(recomendUsers);
				}
				
				// Distance is only set when present.
				if(!hotPlaceObject.isNull(StringLookup.lookup(""))){
					hotPlace.setDistance(hotPlaceObject.optDouble(StringLookup.lookup("")));
				}
				
				hotPlace.setWanted(hotPlaceObject.optBoolean(StringLookup.lookup("")));
				hotPlace.setUser(user);
				hotPlaceVector.add(hotPlace);
			}
		}
		
		// The page is filled whether or not the list member was present, with the page number as
		// server value plus one.
		placeList.setList(hotPlaceVector);
		placeList.setHasMore(o.optBoolean(StringLookup.lookup("")));
		placeList.setPage(o.optInt(StringLookup.lookup("")) + 1);
		// Title, description and photo come from the top-level object.
		singleTheme.setTitle(o.optString(StringLookup.lookup("")));
		singleTheme.setDescription(o.optString(StringLookup.lookup("")));
		singleTheme.setPhoto(o.optString(StringLookup.lookup("")));
		singleTheme.setPlaces(placeList);

		return singleTheme;
	}
	
	/**
	 * 解析约约圈详细的内容
	 */
	public static DateThemeDetail parseDateThemeDetail(JSONObject o){
		// The counter is declared up front and only consumed by the long-content loop, which
		// therefore starts at 0.
		int i=0;
		JSONArray longContentArray;
		JSONObject longContentObject;
		DateThemeDetail dateThemeDetail=new DateThemeDetail();
		// A null argument gives an empty detail bean instead of an exception.
		if(o!=null){
			dateThemeDetail.setTitle(o.optString(StringLookup.lookup("")));
			dateThemeDetail.setContent(o.optString(StringLookup.lookup("")));
			
			// Absent coordinates are passed on as null, keeping them apart from a real 0.
			if(!o.isNull(StringLookup.lookup(""))){
				dateThemeDetail.setLatitude(Double.valueOf(o.optDouble(StringLookup.lookup(""))));
			}else{
				dateThemeDetail.setLatitude((Double)null);
			}
			if(!o.isNull(StringLookup.lookup(""))){
				dateThemeDetail.setLongitude(Double.valueOf(o.optDouble(StringLookup.lookup(""))));
			}else{
				dateThemeDetail.setLongitude((Double)null);
			}
			dateThemeDetail.setAddress(o.optString(StringLookup.lookup("")));
			dateThemeDetail.setPhoto(o.optString(StringLookup.lookup("")));
			// Theme id is boxed, 0 when missing.
			dateThemeDetail.setThemeId(Long.valueOf(o.optLong(StringLookup.lookup(""))));
			dateThemeDetail.setStartTime(o.optString(StringLookup.lookup("")));
			dateThemeDetail.setEndTime(o.optString(StringLookup.lookup("")));
			dateThemeDetail.setJoinCount(o.optInt(StringLookup.lookup("")));
			dateThemeDetail.setLimitCount(o.optInt(StringLookup.lookup("")));
			dateThemeDetail.setJoined(o.optBoolean(StringLookup.lookup("")));
			dateThemeDetail.setCreateTime(o.optLong(StringLookup.lookup("")));
			// 距离
			if(!o.isNull(StringLookup.lookup(""))){
				// Distance is 0.0 when absent, zero or NaN; e.g. NaN gives 0.0 and 12.5 stays
				// 12.5.
				if(0.0==o.optDouble(StringLookup.lookup(""))||Double.isNaN(o.optDouble(StringLookup.lookup("")))){
					dateThemeDetail.setDistance(0.0);
				}else{
					dateThemeDetail.setDistance(o.optDouble(StringLookup.lookup("")));
				}
				
			}else{
				dateThemeDetail.setDistance(0.0);
			}
			dateThemeDetail.setSignUpEnded(o.optBoolean(StringLookup.lookup("")));
			dateThemeDetail.setStarted(o.optBoolean(StringLookup.lookup("")));
			dateThemeDetail.setOffline(o.optBoolean(StringLookup.lookup("")));
			dateThemeDetail.setSponsorId(o.optLong(StringLookup.lookup("")));
			List<User> recomendUsers=new ArrayList<User>();
			// Joined users carry id, province and school; an empty list is set when absent.
			if(!o.isNull(StringLookup.lookup(""))){
				JSONArray recomendUserArray=o.optJSONArray(StringLookup.lookup(""));
				for(int j=0;j<recomendUserArray.length();j++){
					JSONObject userObject=recomendUserArray.optJSONObject(j);
					User recomendUser=new User();
					recomendUser.setUserId(userObject.optLong(StringLookup.lookup("")));
					recomendUser.setProvince(userObject.optString(StringLookup.lookup("")));
					recomendUser.setSchool(userObject.optString(StringLookup.lookup("")));
					recomendUsers.add(recomendUser);
				}
			}
			dateThemeDetail.setJoinUsers(recomendUsers);
			//长内容
			longContentArray=o.optJSONArray(StringLookup.lookup(""));
			if(longContentArray!=null){
				ArrayList<LongContentSection> longContentSectionList=new ArrayList<LongContentSection>();
				for(;i<longContentArray.length();i++){
					longContentObject=longContentArray.optJSONObject(i);
					LongContentSection longContentSection=new LongContentSection();
					longContentSection.setText(longContentObject.optString(StringLookup.lookup("")));
					longContentSection.setImage(longContentObject.optString(StringLookup.lookup("")));
					// Section width and height become boxed 0.0 when null.
					if(!longContentObject.isNull(StringLookup.lookup(""))){
						longContentSection.setWidth(Double.valueOf(longContentObject.optDouble(StringLookup.lookup(""))));
					}else{
						longContentSection.setWidth(Double.valueOf(0.0));
					}
					if(!longContentObject.isNull(StringLookup.lookup(""))){
						longContentSection.setHeight(Double.valueOf(longContentObject.optDouble(StringLookup.lookup(""))));
					}else{
						longContentSection.setHeight(Double.valueOf(0.0));
					}
					longContentSectionList.add(longContentSection);
				}
				dateThemeDetail.setLongContent(longContentSectionList);
			}
		}
		return dateThemeDetail;
	}
	
	/**
	 * 感兴趣列表
	 */
	public static InterestList parseInterestList(JSONObject o) {
		// Parses an interest list; the last id and hasMore are read before, and regardless of, the
		// list.
		InterestList interestList = new InterestList();
		interestList.setLastId(o.optLong(StringLookup.lookup("")));
		interestList.setHasMore(o.optBoolean(StringLookup.lookup("")));
		
		List<Interest> interests = new ArrayList<Interest>();
		if(!o.isNull(StringLookup.lookup(""))){
			JSONArray interestArray = o.optJSONArray(StringLookup.lookup(""));
			for (int i = 0; i < interestArray.length(); i++) {
				JSONObject  inJsonObject = interestArray.optJSONObject(i);
					Interest interest = new Interest();
					User u = new User();
					// The entry id goes to the Interest, while the following fields of the same
					// object form its User.
					interest.setId(inJsonObject.optLong(StringLookup.lookup("")));
					u.setUserId(inJsonObject.optLong(StringLookup.lookup("")));
					u.setProvince(inJsonObject.optString(StringLookup.lookup("")));
					u.setSchool(inJsonObject.optString(StringLookup.lookup("")));
					u.setHeight(inJsonObject.optInt(StringLookup.lookup("")));

					interest.setUser(u);
					// Time is a long, 0 when missing.
					interest.setTime(inJsonObject.optLong(StringLookup.lookup("")));
					interests.add(interest);

			}
		}
		interestList.setInterests(interests);
		return interestList;
	}

	/**
	 * 想去列表
	 */
	public static Vector<WantGo> parseWantGoList(JSONObject object) {
		// Uses a non-null array as its condition instead of isNull, so a present but non-array
		// member also yields an empty vector.
		Vector<WantGo> wantGoVector=new Vector<WantGo>();
		if(object.optJSONArray(StringLookup.lookup(""))!=null){
			JSONArray wantgoVecArray=object.optJSONArray(StringLookup.lookup(""));
			for(int i=0;i<wantgoVecArray.length();i++){
				JSONObject wantGoObject=wantgoVecArray.optJSONObject(i);
				WantGo wantGo=new WantGo();
				// Each field defaults to 0 or an empty string when missing.
				wantGo.setId(wantGoObject.optLong(StringLookup.lookup("")));
				wantGo.setName(wantGoObject.optString(StringLookup.lookup("")));
				wantGo.setAddress(wantGoObject.optString(StringLookup.lookup("")));
				wantGo.setPhoto(wantGoObject.optString(StringLookup.lookup("")));
				wantGo.setCity(wantGoObject.optString(StringLookup.lookup("")));
				wantGo.setPlaceId(wantGoObject.optLong(StringLookup.lookup("")));
				wantGo.setDescription(wantGoObject.optString(StringLookup.lookup("")));
				wantGo.setTag(wantGoObject.optString(StringLookup.lookup("")));
				wantGo.setWantCount(wantGoObject.optInt(StringLookup.lookup("")));
				wantGo.setStatus(wantGoObject.optInt(StringLookup.lookup("")));
				wantGoVector.add(wantGo);
			}
		}

		return wantGoVector;
	}
	
	/**
	 * 解析约约消息列表
	 */
	public static PageList<AppointmentMessage> parseAppointmentMessages(JSONObject object) {
		// Parses appointment messages with a partner User each, like parseAppointmentPage plus a
		// status field; the list and paging are only set when the member is present.
		PageList<AppointmentMessage> appointmentMessages = new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> appointmentMessageVector = new Vector<AppointmentMessage>();
		
		if(!object.isNull(StringLookup.lookup(""))){
			JSONArray appointmentMessageArray = object.optJSONArray(StringLookup.lookup(""));
			for (int i = 0; i < appointmentMessageArray.length(); i++) {
				JSONObject appointmentMessageObject=appointmentMessageArray.optJSONObject(i);
				
				AppointmentMessage appointmentMessage = new AppointmentMessage();
				User user = new User();
				
				appointmentMessage.setContent(appointmentMessageObject.optString(StringLookup.lookup("")));
				appointmentMessage.setHeightMin(appointmentMessageObject.optInt(StringLookup.lookup("")));
				
				// Price falls back to the parsed default when null.
				if(appointmentMessageObject.isNull(StringLookup.lookup(""))){
					appointmentMessage.setPrice(Double.valueOf(StringLookup.lookup("")));
				}else{
					appointmentMessage.setPrice(appointmentMessageObject.optDouble(StringLookup.lookup("")));
				}
				
				appointmentMessage.setTitle(appointmentMessageObject.optString(StringLookup.lookup("")));
				appointmentMessage.setRemark(appointmentMessageObject.optString(StringLookup.lookup("")));
				appointmentMessage.setGroupId(appointmentMessageObject.optLong(StringLookup.lookup("")));
				appointmentMessage.setPhoto(appointmentMessageObject.optString(StringLookup.lookup("")));
				appointmentMessage.setDate(appointmentMessageObject.optString(StringLookup.lookup("")));
				appointmentMessage.setJoinType(appointmentMessageObject.optInt(StringLookup.lookup("")));
				appointmentMessage.setPayStatus(appointmentMessageObject.optInt(StringLookup.lookup("")));
				appointmentMessage.setAgeMin(appointmentMessageObject.optInt(StringLookup.lookup("")));
				appointmentMessage.setAgeMax(appointmentMessageObject.optInt(StringLookup.lookup("")));
				appointmentMessage.setPayType(appointmentMessageObject.optInt(StringLookup.lookup("")));
				appointmentMessage.setPlace(appointmentMessageObject.optString(StringLookup.lookup("")));
				appointmentMessage.setJoinCount(appointmentMessageObject.optInt(StringLookup.lookup("")));
				appointmentMessage.setJoinType(appointmentMessageObject.optInt(StringLookup.lookup("")));
				appointmentMessage.setAppointTime(appointmentMessageObject.optLong(StringLookup.lookup("")));
				appointmentMessage.setPlace(appointmentMessageObject.optString(StringLookup.lookup("")));
				appointmentMessage.setStatus(appointmentMessageObject.optInt(StringLookup.lookup("")));
				// End time is only set when present.
				if(!appointmentMessageObject.isNull(StringLookup.lookup(""))){
					appointmentMessage.setEndTime(appointmentMessageObject.optString(StringLookup.lookup("")));
				}
				
				// Partner profile fields come from this nested object.
				JSONObject partner=appointmentMessageObject.optJSONObject(StringLookup.lookup(""));
				// Distance is read from the entry, not the partner object, with the parsed default
				// for null.
				if(appointmentMessageObject.isNull(StringLookup.lookup(""))){
					user.setDistance(Double.valueOf(StringLookup.lookup("")));
				}else{
					user.setDistance(appointmentMessageObject.optDouble(StringLookup.lookup("")));
				}
				user.setSchool(partner.optString(StringLookup.lookup("")));
				user.setProvince(partner.optString(StringLookup.lookup("")));
				user.setUserId(partner.optLong(StringLookup.lookup("")));
				
				user.setVerifyStatus(partner.optInt(StringLookup.lookup("")));
				user.setStatus(partner.optInt(StringLookup.lookup("")));
				user.setIncome(partner.optInt(StringLookup.lookup("")));
				user.setHeight(partner.optInt(StringLookup.lookup("")));
				user.setWeight(partner.optInt(StringLookup.lookup("")));
				user.setPopularity(partner.optInt(StringLookup.lookup("")));
				appointmentMessage.setPartner(user);
				appointmentMessageVector.add(appointmentMessage);
			}
			appointmentMessages.setList(appointmentMessageVector);
			
			if(object.optBoolean(StringLookup.lookup(""),false)){
				// Page is the server page plus one, only when the flag is true.
				appointmentMessages.setPage(object.optInt(StringLookup.lookup("")) + 1);
				appointmentMessages.setHasMore(true);
			}
		}
		return appointmentMessages;
	}

	/**
	 * 推荐地点解析
	 */
	public static List<RecommendPlace> parseRecommendPlaces(JSONObject jsonObject) {
		// Parses recommended places; an empty list is returned when the member is absent.
		List<RecommendPlace> placeList = new ArrayList<RecommendPlace>();
		if(!jsonObject.isNull(StringLookup.lookup(""))){
			JSONArray hotPlaceArray = jsonObject.optJSONArray(StringLookup.lookup(""));
			for (int i = 0; i < hotPlaceArray.length(); i++) {

				JSONObject placeObject = hotPlaceArray.optJSONObject(i);
				RecommendPlace place = new RecommendPlace();
				
				place.setId(placeObject.optLong(StringLookup.lookup("")));
				place.setName(placeObject.optString(StringLookup.lookup("")));
				place.setAddress(placeObject.optString(StringLookup.lookup("")));
				place.setPhoto(placeObject.optString(StringLookup.lookup("")));
				place.setCity(placeObject.optString(StringLookup.lookup("")));
				// Want count is read as a long here, unlike the int want counts elsewhere.
				place.setWantCount(placeObject.optLong(StringLookup.lookup("")));
				// Absent coordinates become null rather than NaN or 0.
				if(placeObject.isNull(StringLookup.lookup("")))
					place.setLatitude((Double)null);
				else
					place.setLatitude(Double.valueOf(placeObject.optDouble(StringLookup.lookup(""))));
				if(placeObject.isNull(StringLookup.lookup("")))
					place.setLongitude((Double)null);
				else
					place.setLongitude(Double.valueOf(placeObject.optDouble(StringLookup.lookup(""))));
				place.setDescription(placeObject.optString(StringLookup.lookup("")));
				
				placeList.add(place);
			}
		}

		return placeList;
	}

	/**
	 * 接受招呼
	 */
	public static Greet parseGreet(JSONObject jsonObject) {
		// Reads the greet count, type, content and title from the object directly, with 0 or
		// empty-string defaults.
		Greet greet = new Greet();
		greet.setCount(Integer.valueOf(jsonObject.optInt(StringLookup.lookup(""))));
		greet.setType(Integer.valueOf(jsonObject.optInt(StringLookup.lookup(""))));
		greet.setContent(jsonObject.optString(StringLookup.lookup("")));
		greet.setTitle(jsonObject.optString(StringLookup.lookup("")));
		return greet;
	}
	
	/**
	 * Parses the extra payload of a chat message: common text fields, an optional question with
	 * options, then blocks chosen by comparing one string field against looked-up constants, each
	 * filling a different group of fields.
	 */
	public static MessageExtra parseMessageExtra(JSONObject jsonObject) {
		MessageExtra messageExtra = new MessageExtra();
		
		messageExtra.setContent(jsonObject.optString(StringLookup.lookup("")));
		messageExtra.setTip(jsonObject.optString(StringLookup.lookup("")));
		messageExtra.setQuestion(jsonObject.optString(StringLookup.lookup("")));
		
		// A missing question type becomes null instead of 0.
		if(!jsonObject.isNull(StringLookup.lookup(""))) {
			messageExtra.setQuestionType(Integer.valueOf(jsonObject.optInt(StringLookup.lookup(""))));
		} else {
			messageExtra.setQuestionType((Integer)null);
		}
		
		// Options are only parsed and set when present; otherwise the extra keeps no option list.
		if(!jsonObject.isNull(StringLookup.lookup(""))) {
			List<QuestionOption> options = new ArrayList<QuestionOption>();
			JSONArray optionArray = jsonObject.optJSONArray(StringLookup.lookup(""));
			for(int i = 0; i < optionArray.length(); i++) {
				JSONObject optionJson = optionArray.optJSONObject(i);
				QuestionOption option = new QuestionOption();
				
				option.setId(Long.valueOf(optionJson.optLong(StringLookup.lookup(""))));
				option.setContent(optionJson.optString(StringLookup.lookup("")));
				option.setLabel(optionJson.optString(StringLookup.lookup("")));
				
				options.add(option);
			}
			messageExtra.setOptions(options);
		}

		// These checks are separate ifs, not else-if, so every block whose condition holds runs in
		// order and later blocks overwrite targetId and status.
		if(TextUtils.equals(jsonObject.optString(StringLookup.lookup("")), StringLookup.lookup(""))) {
			// Status uses a fallback of 2, so a missing status gives 2 while an explicit 0 stays
			// 0.
			messageExtra.setStatus(jsonObject.optInt(StringLookup.lookup(""), 2));
			messageExtra.setCount(jsonObject.optInt(StringLookup.lookup("")));
		}

		if(TextUtils.equals(jsonObject.optString(StringLookup.lookup("")), StringLookup.lookup(""))) {
			// The goods built here take their id, name, count, photo and prices directly from the
			// message object.
			Goods goods = new Goods();
			goods.setId(jsonObject.optLong(StringLookup.lookup("")));
			goods.setName(jsonObject.optString(StringLookup.lookup("")));
			goods.setCount(jsonObject.optInt(StringLookup.lookup("")));
			goods.setPhoto(jsonObject.optString(StringLookup.lookup("")));
			goods.setPrice(jsonObject.optDouble(StringLookup.lookup("")));
			goods.setOriginalPrice(jsonObject.optDouble(StringLookup.lookup("")));
			messageExtra.setGoods(goods);
			messageExtra.setRemark(jsonObject.optString(StringLookup.lookup("")));
			messageExtra.setOrderId(jsonObject.optLong(StringLookup.lookup("")));
		}

		if(TextUtils.equals(jsonObject.optString(StringLookup.lookup("")), StringLookup.lookup(""))) {
			messageExtra.setTargetId(jsonObject.optLong(StringLookup.lookup("")));
		}
		// This block writes the target id and a status that also defaults to 2.
		if(TextUtils.equals(jsonObject.optString(StringLookup.lookup("")), StringLookup.lookup(""))) {
			messageExtra.setTargetId(jsonObject.optLong(StringLookup.lookup("")));
			messageExtra.setStatus(jsonObject.optInt(StringLookup.lookup(""), 2));
		}

		// This block fills target, group and theme ids together.
		if(TextUtils.equals(jsonObject.optString(StringLookup.lookup("")), StringLookup.lookup(""))) {
			messageExtra.setTargetId(jsonObject.optLong(StringLookup.lookup("")));
			messageExtra.setGroupId(jsonObject.optLong(StringLookup.lookup("")));
			messageExtra.setThemeId(jsonObject.optLong(StringLookup.lookup("")));
		}
		if(TextUtils.equals(jsonObject.optString(StringLookup.lookup("")), StringLookup.lookup(""))) {
			messageExtra.setRecordId(jsonObject.optLong(StringLookup.lookup("")));
		}

		return messageExtra;
	}


	/**
	 * Returns null, not an empty list, when the member is absent; price and original price are
	 * only written when present.
	 */
	public static ArrayList<Goods> parseGoodsList(JSONObject json) {
		ArrayList<Goods> list=new ArrayList<Goods>();
		if(json.isNull(StringLookup.lookup(""))){
			list=null;
		}else{
			JSONArray goods=json.optJSONArray(StringLookup.lookup(""));
			for(int i=0;i<goods.length();i++){
				JSONObject goodsJson=goods.optJSONObject(i);
				Goods goods2=new Goods();
				goods2.setId(goodsJson.optLong(StringLookup.lookup("")));
				goods2.setName(goodsJson.optString(StringLookup.lookup("")));
				goods2.setType(goodsJson.optInt(StringLookup.lookup("")));
				goods2.setDescription(goodsJson.optString(StringLookup.lookup("")));
				goods2.setCount(goodsJson.optInt(StringLookup.lookup("")));
				if(!goodsJson.isNull(StringLookup.lookup(""))){
					goods2.setPrice(goodsJson.optDouble(StringLookup.lookup("")));
				}
				if(!goodsJson.isNull(StringLookup.lookup(""))){
					goods2.setOriginalPrice(goodsJson.optDouble(StringLookup.lookup("")));
				}
				list.add(goods2);
			}
		}
		return list;
	}

	/**
	 * Returns null when the VIP tag member is absent; otherwise it fills tags and the optional
	 * privileges, phone bill names and cash coupon sections, each only when its member is present.
	 */
	public static Vip parseVip(JSONObject json) {
		Vip vip=new Vip();
		if(json.isNull(StringLookup.lookup(""))){
			vip=null;
		}else{
			ArrayList<VipTag> list=new ArrayList<VipTag>();
			JSONArray vipTags=json.optJSONArray(StringLookup.lookup(""));
			for(int i=0;i<vipTags.length();i++){
				JSONObject vipTagJson=vipTags.optJSONObject(i);
				VipTag vipTag=new VipTag();
				vipTag.setId(vipTagJson.optLong(StringLookup.lookup("")));
				vipTag.setDays(vipTagJson.optInt(StringLookup.lookup("")));
				// Prices keep their fractions via optDouble, NaN when missing.
				vipTag.setOriginalPrice(vipTagJson.optDouble(StringLookup.lookup("")));
				vipTag.setPrice(vipTagJson.optDouble(StringLookup.lookup("")));
				vipTag.setTitle(vipTagJson.optString(StringLookup.lookup("")));
				vipTag.setType(vipTagJson.optInt(StringLookup.lookup("")));
				vipTag.setDescription(vipTagJson.optString(StringLookup.lookup("")));
				vipTag.setIcon(vipTagJson.optString(StringLookup.lookup("")));
				vipTag.setLabel(vipTagJson.optString(StringLookup.lookup("")));
				vipTag.setRemark(vipTagJson.optString(StringLookup.lookup("")));
				vipTag.setName(vipTagJson.optString(StringLookup.lookup("")));
				vipTag.setProductCode(vipTagJson.optString(StringLookup.lookup("")));
				vipTag.setStatus(vipTagJson.optInt(StringLookup.lookup("")));
				vipTag.setSort(vipTagJson.optInt(StringLookup.lookup("")));
				vipTag.setLevel(vipTagJson.optInt(StringLookup.lookup("")));
				vipTag.setDiscountText(vipTagJson.optString(StringLookup.lookup("")));
				list.add(vipTag);
			}
			vip.setVipTags(list);
			
			if(!json.isNull(StringLookup.lookup(""))){
				ArrayList<Privileges> list2=new ArrayList<Privileges>();
				JSONArray array=json.optJSONArray(StringLookup.lookup(""));
				for(int i=0;i<array.length();i++){
					JSONObject infoJson=array.optJSONObject(i);
					Privileges priv=new Privileges();
					// Each privilege holds its own list of strings read by index from a nested
					// array.
					ArrayList<String> ss=new ArrayList<String>();
					JSONArray ssArray=infoJson.optJSONArray(StringLookup.lookup(""));
					for(int j=0;j<ssArray.length();j++){
						ss.add(ssArray.optString(j));
					}
					priv.setItems(ss);
					priv.setTitle(infoJson.optString(StringLookup.lookup("")));
					priv.setIcon(infoJson.optString(StringLookup.lookup("")));
					list2.add(priv);
				}
				vip.setPrivileges(list2);
			}
			if(!json.isNull(StringLookup.lookup(""))){
				ArrayList<PhoneBillName> list2=new ArrayList<PhoneBillName>();
				JSONArray array=json.optJSONArray(StringLookup.lookup(""));
				for(int i=0;i<array.length();i++){
					JSONObject infoJson=array.optJSONObject(i);
					PhoneBillName name=new PhoneBillName();
					name.setId(infoJson.optInt(StringLookup.lookup("")));
					name.setName(infoJson.optString(StringLookup.lookup("")));
					name.setContent(infoJson.optString(StringLookup.lookup("")));
					list2.add(name);
				}
				vip.setPhoneBillNames(list2);
			}
			// The coupon comes from a nested object; its amount and minimum are read as ints, so
			// fractions are dropped.
			if(!json.isNull(StringLookup.lookup(""))){
				JSONObject order=json.optJSONObject(StringLookup.lookup(""));
				UserCashCoupon coupon=new UserCashCoupon();
				coupon.setId(order.optLong(StringLookup.lookup("")));
				coupon.setExpireTime(order.optLong(StringLookup.lookup("")));
				coupon.setAmount(order.optInt(StringLookup.lookup("")));
				coupon.setName(order.optString(StringLookup.lookup("")));
				coupon.setType(order.optInt(StringLookup.lookup("")));
				coupon.setStatus(order.optInt(StringLookup.lookup("")));
				coupon.setDescription(order.optString(StringLookup.lookup("")));
				coupon.setMinAmount(order.optInt(StringLookup.lookup("")));
				vip.setUserCashCoupon(coupon);
			}
		}
		return vip;
	}

	/**
	 * Returns null when the member is absent; otherwise each user is built from boxed values, with
	 * distance NaN when missing.
	 */
	public static List<User> parseUserList(JSONObject json) {
		List<User> users=new ArrayList<User>();
		if(json.isNull(StringLookup.lookup(""))){
			users=null;
		}else{
			JSONArray array=json.optJSONArray(StringLookup.lookup(""));
			for(int i=0;i<array.length();i++){
				JSONObject userJson=array.optJSONObject(i);
				User user=new User();
				user.setName(userJson.optString(StringLookup.lookup("")));
				user.setAvatar(userJson.optString(StringLookup.lookup("")));
				user.setSex(Integer.valueOf(userJson.optInt(StringLookup.lookup(""))));
				user.setSignature(userJson.optString(StringLookup.lookup("")));
				user.setAge(Integer.valueOf(userJson.optInt(StringLookup.lookup(""))));
				user.setVipLevel(Integer.valueOf(userJson.optInt(StringLookup.lookup(""))));
				user.setStatus(Integer.valueOf(userJson.optInt(StringLookup.lookup(""))));
				user.setUserId(Long.valueOf(userJson.optLong(StringLookup.lookup(""))));
				user.setOnline(Integer.valueOf(userJson.optInt(StringLookup.lookup(""))));
				user.setLevel(Integer.valueOf(userJson.optInt(StringLookup.lookup(""))));
				user.setDistance(Double.valueOf(userJson.optDouble(StringLookup.lookup(""))));
				users.add(user);
			}
		}
		return users;
	}


/**
 * 解析JSON工具类
 */

    /**
     * 更新用户配置信息
     */
    public static void updateUserConfig(JSONObject jb_user, boolean isfirstLogin) {
        // Copies the server's user configuration into shared state: some sections go to
        // MyApplication.currentUser, most go to MyApplication.userDataConfig (created here when
        // null), and the method always ends by saving; each section runs only when its member is
        // present.
        if (!jb_user.isNull(StringLookup.lookup(""))) {
            JSONObject jb_money = jb_user.optJSONObject(StringLookup.lookup(""));
            // The NaN check skips a missing or non-numeric amount, so the current user's stored
            // balance is kept in that case.
            if (!Double.isNaN(jb_money.optDouble(StringLookup.lookup(""))))
                MyApplication.currentUser.setPrimaryMoney(jb_money.optDouble(StringLookup.lookup("")));
            if (!Double.isNaN(jb_money.optDouble(StringLookup.lookup(""))))
                MyApplication.currentUser.setSecondaryMoney(jb_money.optDouble(StringLookup.lookup("")));
        }

        // The channel tag goes both into the config and into the static field used by
        // UmengStatistics.
        if (!jb_user.isNull(StringLookup.lookup(""))) {
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            MyApplication.userDataConfig.setChannelTag(jb_user.optString(StringLookup.lookup("")));
            UmengStatistics.channelTag = jb_user.optString(StringLookup.lookup(""));
        }

        // Connect values are only overwritten when present, so values from an earlier call survive
        // a response that omits some of them.
        if (!jb_user.isNull(StringLookup.lookup(""))) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            JSONObject jb_connect = jb_user.optJSONObject(StringLookup.lookup(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if ( ! jb_connect.isNull(StringLookup.lookup("")) ){
                Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                MyApplication.userDataConfig.setConnectFirstNumber( jb_connect.optInt(StringLookup.lookup("")));
            }
            if ( ! jb_connect.isNull(StringLookup.lookup("")) ){
                MyApplication.userDataConfig.setConnectSecondNumber( jb_connect.optInt(StringLookup.lookup("")));
            }
            if ( ! jb_connect.isNull(StringLookup.lookup("")) ){
                MyApplication.userDataConfig.setConnectFirstDecimal( jb_connect.optDouble(StringLookup.lookup("")));
            }

            if (!jb_connect.isNull(StringLookup.lookup(""))) {
                Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                MyApplication.userDataConfig.setConnectThirdNumber(jb_connect.optInt(StringLookup.lookup("")));
            }
            if (!jb_connect.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setConnectFourthNumber(jb_connect.optInt(StringLookup.lookup("")));
            }
            if (!jb_connect.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setConnectSecondDecimal(jb_connect.optDouble(StringLookup.lookup("")));
            }
            if (!jb_connect.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setConnectThirdDecimal(jb_connect.optDouble(StringLookup.lookup("")));
            }
            if (!jb_connect.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setConnectFifthNumber(jb_connect.optInt(StringLookup.lookup("")));
            }
            if (!jb_connect.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setConnectSixthNumber(jb_connect.optInt(StringLookup.lookup("")));
            }
            if (!jb_connect.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setConnectSeventhNumber(jb_connect.optInt(StringLookup.lookup("")));
            }
            if (!jb_connect.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setConnectEighthNumber(jb_connect.optInt(StringLookup.lookup("")));
            }
        }
        // Unlike the connect section, absent feature fields are reset to defaults, 0 or false,
        // except the fifth number, which resets to 1.
        if (!jb_user.isNull(StringLookup.lookup(""))) {
            JSONObject jb_func = jb_user.optJSONObject(StringLookup.lookup(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!jb_func.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setFeatureFirstNumber(jb_func.optInt(StringLookup.lookup("")));
            } else {
                MyApplication.userDataConfig.setFeatureFirstNumber(0);
            }
            if (!jb_func.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setFeatureSecondNumber(jb_func.optInt(StringLookup.lookup("")));
            } else {
                MyApplication.userDataConfig.setFeatureSecondNumber(0);
            }
            if (!jb_func.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setFeatureFirstEnabled(jb_func.optBoolean(StringLookup.lookup("")));
            } else {
                MyApplication.userDataConfig.setFeatureFirstEnabled(false);
            }
            if (!jb_func.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setFeatureSecondEnabled(jb_func.optBoolean(StringLookup.lookup("")));
            } else {
                MyApplication.userDataConfig.setFeatureSecondEnabled(false);
            }
            if (!jb_func.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setFeatureThirdEnabled(jb_func.optBoolean(StringLookup.lookup("")));
            } else {
                MyApplication.userDataConfig.setFeatureThirdEnabled(false);
            }
            if (!jb_func.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setFeatureFourthEnabled(jb_func.optBoolean(StringLookup.lookup("")));
            } else {
                MyApplication.userDataConfig.setFeatureFourthEnabled(false);
            }
            if (!jb_func.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setFeatureFifthEnabled(jb_func.optBoolean(StringLookup.lookup("")));
            } else {
                MyApplication.userDataConfig.setFeatureFifthEnabled(false);
            }
            if (!jb_func.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setFeatureThirdNumber(jb_func.optInt(StringLookup.lookup("")));
            } else {
                MyApplication.userDataConfig.setFeatureThirdNumber(0);
            }
            if (!jb_func.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setFeatureFourthNumber(jb_func.optInt(StringLookup.lookup("")));
            } else {
                MyApplication.userDataConfig.setFeatureFourthNumber(0);
            }
            if (!jb_func.isNull(StringLookup.lookup(""))) {
                // A missing fifth feature number is written as 1, not 0.
                MyApplication.userDataConfig.setFeatureFifthNumber(jb_func.optInt(StringLookup.lookup("")));
            } else {
                MyApplication.userDataConfig.setFeatureFifthNumber(1);
            }
            if (!jb_func.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setFeatureSixthNumber(jb_func.optInt(StringLookup.lookup("")));
            } else {
                MyApplication.userDataConfig.setFeatureSixthNumber(0);
            }

            if (!jb_func.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setFeatureSixthEnabled(jb_func.optBoolean(StringLookup.lookup("")));
            } else {
                MyApplication.userDataConfig.setFeatureSixthEnabled(false);
            }

            if ( ! jb_func.isNull(StringLookup.lookup("")) ){
                MyApplication.userDataConfig.setFeatureSeventhNumber( jb_func.optInt(StringLookup.lookup("")));
            }else {
                MyApplication.userDataConfig.setFeatureSeventhNumber( 0 );
            }
        }
        // Other values are only overwritten when present.
        if (!jb_user.isNull(StringLookup.lookup(""))) {
            JSONObject jb_others = jb_user.optJSONObject(StringLookup.lookup(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!jb_others.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setOtherNumber(jb_others.optInt(StringLookup.lookup("")));
            }
            if (!jb_others.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setOtherFirstText(jb_others.optString(StringLookup.lookup("")));
            }
            if (!jb_others.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setOtherSecondText(jb_others.optString(StringLookup.lookup("")));
            }
        }
        // Guide texts are only overwritten when present.
        if (!jb_user.isNull(StringLookup.lookup(""))) {
            JSONObject jb_guide = jb_user.optJSONObject(StringLookup.lookup(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!jb_guide.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setGuideFirstText(jb_guide.optString(StringLookup.lookup("")));
            }
            if (!jb_guide.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setGuideSecondText(jb_guide.optString(StringLookup.lookup("")));
            }
            if (!jb_guide.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setGuideThirdText(jb_guide.optString(StringLookup.lookup("")));
            }
        }
        // The three live strings are stored as sent and only when present.
        if (!jb_user.isNull(StringLookup.lookup(""))) {
            JSONObject jb_lives_pwds = jb_user.optJSONObject(StringLookup.lookup(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!jb_lives_pwds.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setLiveFirstPassword(jb_lives_pwds.optString(StringLookup.lookup("")));
            }
            if (!jb_lives_pwds.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setLiveSecondPassword(jb_lives_pwds.optString(StringLookup.lookup("")));
            }
            if (!jb_lives_pwds.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setLiveThirdPassword(jb_lives_pwds.optString(StringLookup.lookup("")));
            }
        }
        // Diversion values are written to the current user, not to the config object.
        if (!jb_user.isNull(StringLookup.lookup(""))) {
            JSONObject jb_daoliu = jb_user.optJSONObject(StringLookup.lookup(""));
            if (!jb_daoliu.isNull(StringLookup.lookup(""))) {
                MyApplication.currentUser.setDiversionFirstNumber(jb_daoliu.optInt(StringLookup.lookup("")));
            }
            if (!jb_daoliu.isNull(StringLookup.lookup(""))) {
                MyApplication.currentUser.setDiversionSecondNumber(jb_daoliu.optInt(StringLookup.lookup("")));
            }
            if (!jb_daoliu.isNull(StringLookup.lookup(""))) {
                // Logs the diversion text for debugging before storing it.
                Logger.log(StringLookup.lookup(""),
                        StringLookup.lookup("") + jb_daoliu.optString(StringLookup.lookup("")));
                MyApplication.currentUser.setDiversionText(jb_daoliu.optString(StringLookup.lookup("")));
            }
            if (!jb_daoliu.isNull(StringLookup.lookup(""))) {
                MyApplication.currentUser.setDiversionLongValue(jb_daoliu.optLong(StringLookup.lookup("")));
            }
        }

        // 有该节点时标记缓存可用，否则标记为不可用
        if (!jb_user.isNull(StringLookup.lookup(""))) {
            MyApplication.userDataConfig.setCacheAvailable(Boolean.valueOf(true));
            JSONObject jb_cache = jb_user.optJSONObject(StringLookup.lookup(""));
            // Cache fields are only overwritten when present, after the availability flag has been
            // set.
            if (!jb_cache.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setCacheText(jb_cache.optString(StringLookup.lookup("")));
            }
            if (!jb_cache.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setCacheDecimal(jb_cache.optDouble(StringLookup.lookup("")));
            }
            if (!jb_cache.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setCacheNumber(jb_cache.optInt(StringLookup.lookup("")));
            }
        }else{
            MyApplication.userDataConfig.setCacheAvailable(Boolean.valueOf(false));
        }
        if (!jb_user.isNull(StringLookup.lookup(""))) {
            // Match section; like the others, it creates the config when needed.
            JSONObject jb_match = jb_user.optJSONObject(StringLookup.lookup(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }

            if (!jb_match.isNull(StringLookup.lookup(""))) {
                MyApplication.userDataConfig.setMatchNumber(jb_match.optInt(StringLookup.lookup("")));
            }
        }


        // 登录计数最多累加到 2
        if (isfirstLogin) {
            // Skipped when no config exists; e.g. a count of 0 becomes 1, 1 becomes 2, and 2 stays
            // 2.
            if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.getLoginCount()<2) {
                MyApplication.userDataConfig.setLoginCount(MyApplication.userDataConfig.getLoginCount()+1);
            }
        }
        // Runs whether or not any section was present, persisting whatever state the shared
        // objects now hold.
        MyApplication.saveUserData();
    }

    /**
     * Collects an array of strings in order; an empty list is returned when the member is absent.
     */
    public static LinkedList<String> parseStringList(JSONObject json) {

        LinkedList<String> list = new LinkedList<String>();

        if (!json.isNull(StringLookup.lookup(""))) {
            JSONArray jb_photolist = json.optJSONArray(StringLookup.lookup(""));
            for (int i = 0; i < jb_photolist.length(); i++) {
                list.add(jb_photolist.optString(i));
            }
        }

        return list;
    }


    /**
     * Copies up to three texts onto a new Agora bean, each only when present.
     */
    public static Agora parseAgoraBasic(JSONObject jb_agora) {
        Agora agora = new Agora();
        if (!jb_agora.isNull(StringLookup.lookup(""))) {
            agora.setThirdText(jb_agora.optString(StringLookup.lookup("")));
        }
        if (!jb_agora.isNull(StringLookup.lookup(""))) {
            agora.setSecondText(jb_agora.optString(StringLookup.lookup("")));
        }
        if (!jb_agora.isNull(StringLookup.lookup(""))) {
            agora.setFirstText(jb_agora.optString(StringLookup.lookup("")));
        }
        return agora;
    }

    /**
     * Same as parseAgoraBasic with one extra number, each field written only when present.
     */
    public static Agora parseAgoraFull(JSONObject jb_agora) {
        Agora agora = new Agora();
        if (!jb_agora.isNull(StringLookup.lookup(""))) {
            agora.setNumber(jb_agora.optInt(StringLookup.lookup("")));
        }
        if (!jb_agora.isNull(StringLookup.lookup(""))) {
            agora.setThirdText(jb_agora.optString(StringLookup.lookup("")));
        }
        if (!jb_agora.isNull(StringLookup.lookup(""))) {
            agora.setSecondText(jb_agora.optString(StringLookup.lookup("")));
        }
        if (!jb_agora.isNull(StringLookup.lookup(""))) {
            agora.setFirstText(jb_agora.optString(StringLookup.lookup("")));
        }
        return agora;
    }


    // 解析用户基本信息
    public static User parseUserBean(JSONObject jb) {
        // Builds a User from basic fields, each written only when present, so absent fields keep
        // the User's defaults.
        User user = new User();

        if (!jb.isNull(StringLookup.lookup(""))) {
            user.setBasicFirstNumber(jb.optInt(StringLookup.lookup("")));
        }
        if (!jb.isNull(StringLookup.lookup(""))) {
            user.setBasicLongValue(jb.optLong(StringLookup.lookup("")));
        }
        if (!jb.isNull(StringLookup.lookup(""))) {
            user.setBasicFirstText(jb.optString(StringLookup.lookup("")));
        }
        if (!jb.isNull(StringLookup.lookup(""))) {
            user.setBasicSecondNumber(jb.optInt(StringLookup.lookup("")));
        }
        if (!jb.isNull(StringLookup.lookup(""))) {
            user.setBasicThirdNumber(jb.optInt(StringLookup.lookup("")));
        }
        if (!jb.isNull(StringLookup.lookup(""))) {
            user.setBasicSecondText(jb.optString(StringLookup.lookup("")));
        }
        if (!jb.isNull(StringLookup.lookup(""))) {
            user.setBasicThirdText(jb.optString(StringLookup.lookup("")));
        }

        return user;
    }


    /**
     * Returns null when the gift array member is absent; otherwise a list of Present beans with
     * three numbers and two texts each.
     */
    public static List<Present> parsePresentList(JSONObject json) {

        List<Present> list = null;

        if (!json.isNull(StringLookup.lookup(""))) {
            list = new ArrayList<Present>();
            JSONArray jb_gifts = json.optJSONArray(StringLookup.lookup(""));
            for (int i = 0; i < jb_gifts.length(); i++) {
                JSONObject jb_json = jb_gifts.optJSONObject(i);
                Present present = new Present();
                present.setFirstNumber(jb_json.optInt(StringLookup.lookup("")));
                present.setFirstText(jb_json.optString(StringLookup.lookup("")));
                present.setSecondNumber(jb_json.optInt(StringLookup.lookup("")));
                present.setSecondText(jb_json.optString(StringLookup.lookup("")));
                present.setThirdNumber(jb_json.optInt(StringLookup.lookup("")));
                list.add(present);
            }
        }

        return list;
    }

    /**
     * Builds the IM library's UserInfo from a nested object; id, name and avatar start as empty
     * strings and are replaced only by fields that are present.
     */
    public static UserInfo parseRongUserInfo(JSONObject json) {

        String user_id = "";
        String user_name = "";
        String avatar = "";

        // Without the nested object all three values keep their empty-string starting values.
        if (!json.isNull(StringLookup.lookup(""))) {
            JSONObject jb = json.optJSONObject(StringLookup.lookup(""));
            if (!jb.isNull(StringLookup.lookup(""))) {
                user_id = jb.optString(StringLookup.lookup(""));
            }
            if (!jb.isNull(StringLookup.lookup(""))) {
                user_name = jb.optString(StringLookup.lookup(""));
            }
            if (!jb.isNull(StringLookup.lookup(""))) {
                avatar = jb.optString(StringLookup.lookup(""));
            }
        }
        // The UserInfo is created in every case, with the avatar text turned into a Uri by
        // Uri.parse.
        UserInfo info = new UserInfo(user_id, user_name, Uri.parse(avatar));

        return info;
    }
}
