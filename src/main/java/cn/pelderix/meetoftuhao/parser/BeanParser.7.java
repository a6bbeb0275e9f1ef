package cn.pelderix.meetoftuhao.parser;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.WantGo;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanParser {

	public static SingleTheme parseSingleTheme(JSONObject o) {
		SingleTheme singleTheme = new SingleTheme();
		PageList<HotPlace> placeList = new PageList<HotPlace>();
		Vector<HotPlace> hotPlaceVector = new Vector<HotPlace>();
		
		if(!o.isNull(StringLookup.lookup(""))){
			JSONArray hotPlaceVecArray = o.optJSONArray(StringLookup.lookup(""));
			for (int i = 0; i < hotPlaceVecArray.length(); i++) {
				JSONObject hotPlaceObject=hotPlaceVecArray.optJSONObject(i);
				
				HotPlace hotPlace = new HotPlace();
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
				
				if(!hotPlaceObject.isNull(StringLookup.lookup(""))){
					hotPlace.setDistance(hotPlaceObject.optDouble(StringLookup.lookup("")));
				}
				
				hotPlace.setWanted(hotPlaceObject.optBoolean(StringLookup.lookup("")));
				hotPlace.setUser(user);
				hotPlaceVector.add(hotPlace);
			}
		}
		
		placeList.setList(hotPlaceVector);
		placeList.setHasMore(o.optBoolean(StringLookup.lookup("")));
		placeList.setPage(o.optInt(StringLookup.lookup("")) + 1);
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
		int i=0;
		JSONArray longContentArray;
		JSONObject longContentObject;
		DateThemeDetail dateThemeDetail=new DateThemeDetail();
		if(o!=null){
			dateThemeDetail.setTitle(o.optString(StringLookup.lookup("")));
			dateThemeDetail.setContent(o.optString(StringLookup.lookup("")));
			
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
			dateThemeDetail.setThemeId(Long.valueOf(o.optLong(StringLookup.lookup(""))));
			dateThemeDetail.setStartTime(o.optString(StringLookup.lookup("")));
			dateThemeDetail.setEndTime(o.optString(StringLookup.lookup("")));
			dateThemeDetail.setJoinCount(o.optInt(StringLookup.lookup("")));
			dateThemeDetail.setLimitCount(o.optInt(StringLookup.lookup("")));
			dateThemeDetail.setJoined(o.optBoolean(StringLookup.lookup("")));
			dateThemeDetail.setCreateTime(o.optLong(StringLookup.lookup("")));
			// 距离
			if(!o.isNull(StringLookup.lookup(""))){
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
					interest.setId(inJsonObject.optLong(StringLookup.lookup("")));
					u.setUserId(inJsonObject.optLong(StringLookup.lookup("")));
					u.setProvince(inJsonObject.optString(StringLookup.lookup("")));
					u.setSchool(inJsonObject.optString(StringLookup.lookup("")));
					u.setHeight(inJsonObject.optInt(StringLookup.lookup("")));

					interest.setUser(u);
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
		Vector<WantGo> wantGoVector=new Vector<WantGo>();
		if(object.optJSONArray(StringLookup.lookup(""))!=null){
			JSONArray wantgoVecArray=object.optJSONArray(StringLookup.lookup(""));
			for(int i=0;i<wantgoVecArray.length();i++){
				JSONObject wantGoObject=wantgoVecArray.optJSONObject(i);
				WantGo wantGo=new WantGo();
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
				if(!appointmentMessageObject.isNull(StringLookup.lookup(""))){
					appointmentMessage.setEndTime(appointmentMessageObject.optString(StringLookup.lookup("")));
				}
				
				JSONObject partner=appointmentMessageObject.optJSONObject(StringLookup.lookup(""));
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
				place.setWantCount(placeObject.optLong(StringLookup.lookup("")));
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
		Greet greet = new Greet();
		greet.setCount(Integer.valueOf(jsonObject.optInt(StringLookup.lookup(""))));
		greet.setType(Integer.valueOf(jsonObject.optInt(StringLookup.lookup(""))));
		greet.setContent(jsonObject.optString(StringLookup.lookup("")));
		greet.setTitle(jsonObject.optString(StringLookup.lookup("")));
		return greet;
	}
	
	public static MessageExtra parseMessageExtra(JSONObject jsonObject) {
		MessageExtra messageExtra = new MessageExtra();
		
		messageExtra.setContent(jsonObject.optString(StringLookup.lookup("")));
		messageExtra.setTip(jsonObject.optString(StringLookup.lookup("")));
		messageExtra.setQuestion(jsonObject.optString(StringLookup.lookup("")));
		
		if(!jsonObject.isNull(StringLookup.lookup(""))) {
			messageExtra.setQuestionType(Integer.valueOf(jsonObject.optInt(StringLookup.lookup(""))));
		} else {
			messageExtra.setQuestionType((Integer)null);
		}
		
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

		if(TextUtils.equals(jsonObject.optString(StringLookup.lookup("")), StringLookup.lookup(""))) {
			messageExtra.setStatus(jsonObject.optInt(StringLookup.lookup(""), 2));
			messageExtra.setCount(jsonObject.optInt(StringLookup.lookup("")));
		}

		if(TextUtils.equals(jsonObject.optString(StringLookup.lookup("")), StringLookup.lookup(""))) {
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
		if(TextUtils.equals(jsonObject.optString(StringLookup.lookup("")), StringLookup.lookup(""))) {
			messageExtra.setTargetId(jsonObject.optLong(StringLookup.lookup("")));
			messageExtra.setStatus(jsonObject.optInt(StringLookup.lookup(""), 2));
		}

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
}
