package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.DiscountInfo;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanParser {
	

	public static PageList<Dynamic> parseDynamicPage2(JSONObject jsonObj) {
		PageList<Dynamic> pl = new PageList<Dynamic>();
		Vector<Dynamic> billList = new Vector<>();
		pl.setItems(billList);
		
		if(jsonObj.isNull(StringLookup.lookup(""))) return pl;
		
		JSONArray array = jsonObj.optJSONArray(StringLookup.lookup(""));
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
			
			User user = new User();
			JSONObject userInfo = jo.optJSONObject(StringLookup.lookup(""));
			if(userInfo != null){
				user.setUserId(userInfo.optLong(StringLookup.lookup("")));
				user.setUserName(userInfo.optString(StringLookup.lookup("")));
				user.setAge(userInfo.optInt(StringLookup.lookup("")));
				user.setAvatarUrl(userInfo.optString(StringLookup.lookup("")));
				user.setCharmLevel(userInfo.optInt(StringLookup.lookup("")));
				user.setWealthLevel(userInfo.optInt(StringLookup.lookup("")));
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

			billList.add(dynamic);
		}
		}
		
		//还有下一页时，以最后一条动态作为下一页的起点
		boolean falg = jsonObj.optBoolean(StringLookup.lookup(""), false);
		if(falg){
			pl.setCursor(billList.get(billList.size()-1).getDynamicId()+"");
			pl.setHasMore(true);
		}
		
		return pl;
	}
	
	public static Dynamic parseDynamic(JSONObject jsonObj) {
		Dynamic dynamic = new Dynamic();
		dynamic.setRecordId(jsonObj.optLong(StringLookup.lookup("")));
		dynamic.setLiked(jsonObj.optBoolean(StringLookup.lookup("")));
		
		JSONObject jo = jsonObj.optJSONObject(StringLookup.lookup(""));
		dynamic.setDynamicType(jo.optInt(StringLookup.lookup("")));
		
		dynamic.setDynamicId(jo.optLong(StringLookup.lookup("")));
		dynamic.setContent(jo.optString(StringLookup.lookup("")));
		dynamic.setSignature(jo.optString(StringLookup.lookup("")));
		dynamic.setFlowerTicket(jo.optInt(StringLookup.lookup("")));
		dynamic.setCreateTime(jo.optString(StringLookup.lookup("")));
		dynamic.setTag(jo.optString(StringLookup.lookup("")));
		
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
		
		User user = new User();
		JSONObject userInfo = jo.optJSONObject(StringLookup.lookup(""));
		if(userInfo != null){
			user.setUserId(userInfo.optLong(StringLookup.lookup("")));
			user.setUserName(userInfo.optString(StringLookup.lookup("")));
			user.setAge(userInfo.optInt(StringLookup.lookup("")));
			user.setAvatarUrl(userInfo.optString(StringLookup.lookup("")));
			user.setCharmLevel(userInfo.optInt(StringLookup.lookup("")));
			user.setWealthLevel(userInfo.optInt(StringLookup.lookup("")));
			if(userInfo.isNull(StringLookup.lookup(""))){
				user.setFlowerValue(Double.valueOf(StringLookup.lookup("")));
			}else{
				user.setFlowerValue(userInfo.optDouble(StringLookup.lookup("")));
			}
			user.setVipLevel(userInfo.optInt(StringLookup.lookup("")));
			user.setRealNameAuth(userInfo.optInt(StringLookup.lookup("")));
			user.setSignature(userInfo.optString(StringLookup.lookup("")));
			user.setSex(userInfo.optString(StringLookup.lookup("")));
			user.setStatus(userInfo.optInt(StringLookup.lookup("")));
			user.setOnlineState(userInfo.optInt(StringLookup.lookup("")));
		}
		dynamic.setUser(user);
		
		ArrayList<User> userList = new ArrayList<>();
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
				com.setCommentType(StringLookup.lookup(""));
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

		JSONArray contentArray = jo.optJSONArray(StringLookup.lookup(""));
		if (contentArray != null) {
			ArrayList<LongContentSection> longContentSections = new ArrayList<>();
			for (int i = 0; i < contentArray.length(); i++) {
				JSONObject object = contentArray.optJSONObject(i);
				LongContentSection section = new LongContentSection();
				section.setText(object.optString(StringLookup.lookup("")));
				section.setImageUrl(object.optString(StringLookup.lookup("")));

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

	public static DiscountInfo parseMetrics(JSONObject jsonObj) {

		DiscountInfo p = new DiscountInfo();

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
				signLog.setSigned(object.optBoolean(StringLookup.lookup("")));
				signLogs.add(signLog);
			}
		}
		return signLogs;
	}

	public static Sign parseSign(JSONObject jsonObj) {

		Sign sign = new Sign();
		if (jsonObj != null && !jsonObj.isNull(StringLookup.lookup(""))) {
			JSONObject object = jsonObj.optJSONObject(StringLookup.lookup(""));
			sign.setTitle(object.optString(StringLookup.lookup("")));
			sign.setDescription(object.optString(StringLookup.lookup("")));
			sign.setReward(object.optDouble(StringLookup.lookup("")));
			sign.setContinuousDays(object.optInt(StringLookup.lookup("")));
		}

		return sign;
	}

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
				topics.setJoined(topicsObj.optBoolean(StringLookup.lookup("")));

				topicses.add(topics);
			}
		}
		topicsList.setItems(topicses);
		topicsList.setHasMore(jsonObj.optBoolean(StringLookup.lookup("")));
		 topicsList.setNextPage(jsonObj.optInt(StringLookup.lookup(""))+1);
		
		return topicsList;		
	}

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
		topicList.setNextPage(jsonObj.optInt(StringLookup.lookup(""))+1);

		return topicList;
	}

}
