package cn.pelderix.meetoftuhao.parser;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.NamedEntry;
import cn.pelderix.meetoftuhao.bean.NamedItem;

import frame.base.bean.PageList;
import frame.log.PrefUtils;
import frame.log.Logger;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanParser {

    /**
     * 解析用户列表
     */
    public static PageList<User> parseUserPage(JSONObject obj) {
        PageList<User> pageList = new PageList<User>();
        Vector<User> userList = new Vector<User>();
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
                    if (tmpObj.isNull(StringLookup.lookup(""))) {
                        user.setDistance(Double.valueOf(StringLookup.lookup("")));
                    } else {
                        user.setDistance(tmpObj.optDouble(StringLookup.lookup("")));
                    }
                    userList.add(user);
                }
            }
            pageList.setCursor("" + obj.optLong(StringLookup.lookup("")));
            pageList.setHasMore(obj.optBoolean(StringLookup.lookup("")));
            Logger.log(StringLookup.lookup(""), "" + obj.optBoolean(StringLookup.lookup("")));
        }
        return pageList;
    }

    /**
     * 解析用户列表，仅在还有更多时设置分页信息
     */
    public static PageList<User> parseUserPageWithMore(JSONObject obj) {
        PageList<User> pageList = new PageList<User>();
        Vector<User> userList = new Vector<User>();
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
                    if (tmpObj.isNull(StringLookup.lookup(""))) {
                        user.setDistance(Double.valueOf(StringLookup.lookup("")));
                    } else {
                        user.setDistance(tmpObj.optDouble(StringLookup.lookup("")));
                    }
                    userList.add(user);
                }
            }
            if (obj.optBoolean(StringLookup.lookup(""), false)) {
                pageList.setCursor(obj.optString(StringLookup.lookup("")));
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }


    public static PageList<User> parseShortUserPage(JSONObject obj) {
        PageList<User> pageList = new PageList<User>();
        Vector<User> userList = new Vector<User>();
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
                pageList.setCursor("" + obj.optLong(StringLookup.lookup("")));
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }


    public static Vector<NamedItem> parseStringPairList(JSONObject obj) {
        Vector<NamedItem> simpleList = new Vector<NamedItem>();
        if (!obj.isNull(StringLookup.lookup(""))) {
            JSONArray jsonSimpleArray = obj.optJSONArray(StringLookup.lookup(""));
            for (int i = 0; i < jsonSimpleArray.length(); i++) {
                JSONObject tmpObj = jsonSimpleArray.optJSONObject(i);
                NamedItem simple = new NamedItem();
                simple.setName(tmpObj.optString(StringLookup.lookup("")));
                simple.setValue(tmpObj.optString(StringLookup.lookup("")));
                simpleList.add(simple);
            }
        }
        return simpleList;
    }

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

    public static ArrayList<ReplyMessage> parseReplyMessages(JSONObject obj) {
        ArrayList<ReplyMessage> replyList = new ArrayList<ReplyMessage>();
        if (obj.isNull(StringLookup.lookup(""))) {
            replyList = null;
        } else {
            JSONArray jsonReplyArray = obj.optJSONArray(StringLookup.lookup(""));
            for (int i = 0; i < jsonReplyArray.length(); i++) {
                ReplyMessage replyMessage = new ReplyMessage();
                JSONObject tmpObj = jsonReplyArray.optJSONObject(i);
                if (!tmpObj.isNull(StringLookup.lookup(""))) { //用户信息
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
                    if (!userObject.isNull(StringLookup.lookup(""))) {
                        user.setIncome(userObject.optInt(StringLookup.lookup("")));
                    }
                    user.setEducation(userObject.optInt(StringLookup.lookup("")));
                    replyMessage.setUser(user);
                }
                if (!tmpObj.isNull(StringLookup.lookup(""))) { //礼品信息
                    JSONObject giftObject = tmpObj.optJSONObject(StringLookup.lookup(""));
                    Goods goods = new Goods();
                    goods.setId(giftObject.optLong(StringLookup.lookup("")));
                    goods.setName(giftObject.optString(StringLookup.lookup("")));
                    goods.setPrice(giftObject.optInt(StringLookup.lookup("")));
                    goods.setImage(giftObject.optString(StringLookup.lookup("")));
                    goods.setCount(giftObject.optInt(StringLookup.lookup("")));
                    if (TextUtils.equals(giftObject.optString(StringLookup.lookup("")), StringLookup.lookup(""))) {
                        goods.setCurrencyType(1);
                    } else if (TextUtils.equals(giftObject.optString(StringLookup.lookup("")), StringLookup.lookup(""))) {
                        goods.setCurrencyType(2);
                    }
                    goods.setAmount(giftObject.optDouble(StringLookup.lookup("")));
                    replyMessage.setGoods(goods);
                }
                replyMessage.setContent(tmpObj.optString(StringLookup.lookup("")));
                replyMessage.setImage(tmpObj.optString(StringLookup.lookup("")));
                replyMessage.setType(Integer.valueOf(tmpObj.optInt(StringLookup.lookup(""))));
                replyMessage.setTime(tmpObj.optString(StringLookup.lookup("")));
                replyMessage.setState(Integer.valueOf(tmpObj.optInt(StringLookup.lookup(""))));
                replyMessage.setAudio(tmpObj.optString(StringLookup.lookup("")));
                replyMessage.setDuration(Integer.valueOf(tmpObj.optInt(StringLookup.lookup(""))));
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
        UpdateInfo info = new UpdateInfo();
        info.setVersion(obj.optString(StringLookup.lookup("")));
        info.setUrl(obj.optString(StringLookup.lookup("")));
        info.setDescription(obj.optString(StringLookup.lookup("")));
        info.setForceUpdate(obj.optBoolean(StringLookup.lookup("")));
        if (!obj.isNull(StringLookup.lookup(""))) {
            PrefUtils.saveString(StringLookup.lookup(""), obj.optString(StringLookup.lookup("")));
        }
        return info;
    }
}
