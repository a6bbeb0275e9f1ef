package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanParser {

    public static AppointmentMessage parseAppointment(JSONObject json) {
        AppointmentMessage msg = new AppointmentMessage();
        User pUser = new User();
        if (json.isNull(StringLookup.lookup(""))) {
            return msg;
        }

        msg.setFinished(json.optBoolean(StringLookup.lookup("")));
        // the reply and comment arrays are read from the outer object, the details from the nested one
        JSONObject root = json;
        json = json.optJSONObject(StringLookup.lookup(""));
        msg.setVisits(json.optInt(StringLookup.lookup("")));
        msg.setContent(json.optString(StringLookup.lookup("")));
        msg.setHeightMin(json.optInt(StringLookup.lookup("")));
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

        if (!json.isNull(StringLookup.lookup("")))
            msg.setMaxCount(json.optInt(StringLookup.lookup("")));

        if (!json.isNull(StringLookup.lookup("")))
            msg.setPayType(json.optInt(StringLookup.lookup("")));
        else msg.setPayType(0);

        msg.setPayStatus(json.optInt(StringLookup.lookup("")));
        msg.setDate(json.optString(StringLookup.lookup("")));
        msg.setJoinType(json.optInt(StringLookup.lookup("")));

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

        if (!json.isNull(StringLookup.lookup(""))) {
            msg.setEndTime(json.optString(StringLookup.lookup("")));
            msg.setDistance((double) json.optLong(StringLookup.lookup("")));
            msg.setEndTimestamp(json.optLong(StringLookup.lookup("")));
        }

        msg.setHeightMax(json.optInt(StringLookup.lookup("")));
        if (!json.isNull(StringLookup.lookup("")))
            msg.setAgeMax(json.optInt(StringLookup.lookup("")));

        if (!json.isNull(StringLookup.lookup("")))
            msg.setAgeMin(json.optInt(StringLookup.lookup("")));

        msg.setPlace(json.optString(StringLookup.lookup("")));
        msg.setLocation(json.optString(StringLookup.lookup("")));
        msg.setNote(json.optString(StringLookup.lookup("")));

        JSONObject jsonObj = json.optJSONObject(StringLookup.lookup(""));
        pUser.setUserId(jsonObj.optLong(StringLookup.lookup("")));
        pUser.setProvince(jsonObj.optString(StringLookup.lookup("")));
        pUser.setVerifyStatus(jsonObj.optInt(StringLookup.lookup("")));

        if (!jsonObj.isNull(StringLookup.lookup("")))
            pUser.setStatus(jsonObj.optInt(StringLookup.lookup("")));
        else pUser.setStatus(1);

        pUser.setGender(jsonObj.optInt(StringLookup.lookup("")));
        pUser.setSchool(jsonObj.optString(StringLookup.lookup("")));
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


                if (!jsonObj.isNull(StringLookup.lookup("")))
                    user.setQq(jsonObj.optString(StringLookup.lookup("")));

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

    public static AppointmentMessage parseComments(JSONObject json) {
        AppointmentMessage msg = new AppointmentMessage();
        List<Comments> cList = new ArrayList<Comments>();

        msg.setFinished(json.optBoolean(StringLookup.lookup("")));
        JSONArray jsonArr = json.optJSONArray(StringLookup.lookup(""));
        if (jsonArr != null) {
            for (int i = 0; i < jsonArr.length(); i++) {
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

    public static PageList<Goods> parseGoodsPage(JSONObject json) {
        PageList<Goods> pList = new PageList<Goods>();
        Vector<Goods> entities = new Vector<Goods>();
        pList.setList(entities);
        if (json.isNull(StringLookup.lookup(""))) {
            return pList;
        }
        JSONArray jsonArray = json.optJSONArray(StringLookup.lookup(""));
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

            if (!jsonObj.isNull(StringLookup.lookup("")))
                goods.setLimitCount(jsonObj.optInt(StringLookup.lookup("")));

            entities.add(goods);
        }
        // the next page number is only set when more data is available
        pList.setHasMore(json.optBoolean(StringLookup.lookup(""), false));
        if (pList.hasMore()) {
            pList.setPageNo(json.optInt(StringLookup.lookup("")) + 1);
        }
        return pList;
    }
}
