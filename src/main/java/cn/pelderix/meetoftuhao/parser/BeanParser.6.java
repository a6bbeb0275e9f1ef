package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;
import frame.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Turns JSON responses for the dynamic feed, the home page and the date theme pages into beans.
 */
public class BeanParser {
	/**
	 * 动态页
	 */
	public static PageList<Dynamic> parseDynamicPage(JSONObject jobj) {
		PageList<Dynamic> page = new PageList<Dynamic>();
		Vector<Dynamic> items = new Vector<Dynamic>();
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
								topic.setName(object.optString(StringLookup.lookup("")));
								topic.setTopicId(object.optLong(StringLookup.lookup("")));
								topics.add(topic);
							}
						}
						me.setTopicsList(topics);
					}
					{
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
		Home home = new Home();
		home.setBanner(jobj.optString(StringLookup.lookup("")));
		home.setDynamicAd(jobj.optString(StringLookup.lookup("")));
		home.setStatus(jobj.optInt(StringLookup.lookup("")));
		//Topic
		List<Topic> topics = new ArrayList<Topic>();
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
		if (!jobj.isNull(StringLookup.lookup(""))) {
			JSONObject jo = jobj.optJSONObject(StringLookup.lookup(""));
			notice.setContent(jo.optString(StringLookup.lookup("")));
			notice.setLinkUrl(jo.optString(StringLookup.lookup("")));
			notice.setType(jo.optInt(StringLookup.lookup("")));
		}
		home.setNotice(notice);
		//广告
		List<Ad> ads = new ArrayList<Ad>();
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
                if (!jsonObject.isNull(StringLookup.lookup(""))) {
                    dynamic.setType(jsonObject.optInt(StringLookup.lookup("")));
                }
				List<Topic> topicList = new ArrayList<Topic>();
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
		dynamicList.setNextPage(jobj.optInt(StringLookup.lookup("")) + 1);
        dynamicList.setHasMore(jobj.optBoolean(StringLookup.lookup("")));
        Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + jobj.optBoolean(StringLookup.lookup("")));
		home.setDynamicList(dynamicList);
		return home;
	}

	/**
	 * 约会主题页
	 */
	public static PageList<DateTheme> parseDateThemePage(JSONObject jobj) {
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
		page.setNextPage(jobj.optInt(StringLookup.lookup("")) + 1);
		return page;
	}
	
	/**
	 * 约会主题页
	 */
	public static ThemeList parseThemeList(JSONObject jobj) {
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
		page.setNextPage(jobj.optInt(StringLookup.lookup("")) + 1);
		return page;
	}
}
