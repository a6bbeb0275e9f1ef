package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Video;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// Turns JSON payloads into personal home, picture, video, user page, pay tag and goods beans.
public class BeanParser {

	public static PersonalHome parsePersonalHome(JSONObject jsonObject) {

		PersonalHome home = new PersonalHome();
		JSONObject jsonUser = jsonObject.optJSONObject(StringLookup.lookup(""));
		User user = new User();
		user.setUserId(jsonUser.optLong(StringLookup.lookup("")));
		user.setProvince(getStringOrNull(jsonUser, StringLookup.lookup("")));
		if(!jsonUser.isNull(StringLookup.lookup("")))
			user.setStatus(jsonUser.optInt(StringLookup.lookup("")));
		user.setSchool(getStringOrNull(jsonUser, StringLookup.lookup("")));
		user.setWechat(getStringOrNull(jsonUser, StringLookup.lookup("")));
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
		if (jsonUser.isNull(StringLookup.lookup("")))
			user.setDistance(Double.valueOf(StringLookup.lookup("")));
		else
			user.setDistance(jsonUser.optDouble(StringLookup.lookup("")));

		if (jsonUser.isNull(StringLookup.lookup("")))
			user.setVipLevel(1);
		else
			user.setVipLevel(jsonUser.optInt(StringLookup.lookup("")));

		home.setVisitCountA(jsonUser.optLong(StringLookup.lookup("")));
		home.setVisitCountB(jsonUser.optLong(StringLookup.lookup("")));
		home.setRank(jsonUser.optInt(StringLookup.lookup("")));
		home.setNote(jsonUser.optString(StringLookup.lookup("")));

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
					if (jsonGoods1.isNull(StringLookup.lookup("")))
						goods.setDiscount(Double.valueOf(StringLookup.lookup("")));
					else
						goods.setDiscount(jsonGoods1.optDouble(StringLookup.lookup("")));

					goodsMap.put(goods.getGoodsId(), goods);
				}
			}
		}
		user.setGoodsMap(goodsMap);

		JSONObject jsonAppment = jsonObject.optJSONObject(StringLookup.lookup(""));
		AppointmentMessage message = new AppointmentMessage();

		message.setPlace(jsonAppment.optString(StringLookup.lookup("")));
		message.setPhoto(jsonAppment.optString(StringLookup.lookup("")));
		message.setAgeMin(jsonAppment.optInt(StringLookup.lookup("")));

		message.setContent(jsonAppment.optString(StringLookup.lookup("")));
		message.setDate(jsonAppment.optString(StringLookup.lookup("")));
		message.setJoinType(jsonAppment.optInt(StringLookup.lookup("")));


		if (!jsonObject.isNull(StringLookup.lookup(""))) {
			JSONObject json_dyncmic = jsonObject.optJSONObject(StringLookup.lookup(""));
			Dynamic dynamic = new Dynamic();
			if (!json_dyncmic.isNull(StringLookup.lookup("")))
				dynamic.setText(json_dyncmic.optString(StringLookup.lookup("")));
			else
				dynamic.setText("");
			dynamic.setImage(json_dyncmic.optString(StringLookup.lookup("")));
			dynamic.setTime(json_dyncmic.optString(StringLookup.lookup("")));
			dynamic.setTitle(json_dyncmic.optString(StringLookup.lookup("")));

			home.setDynamic(dynamic);
		}

		if (!jsonObject.isNull(StringLookup.lookup(""))) {
			JSONObject json_theme = jsonObject.optJSONObject(StringLookup.lookup(""));
			DateTheme theme = new DateTheme();
			theme.setId(json_theme.optLong(StringLookup.lookup("")));
			theme.setName(json_theme.optString(StringLookup.lookup("")));
			theme.setIcon(json_theme.optString(StringLookup.lookup("")));
			theme.setDesc(json_theme.optString(StringLookup.lookup("")));
			home.setDateTheme(theme);
		}

		JSONObject jsonInfo = jsonObject.optJSONObject(StringLookup.lookup(""));
		JSONArray jsonTags = jsonInfo.optJSONArray(StringLookup.lookup(""));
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

		if (jsonAppment.optInt(StringLookup.lookup("")) < 0)
			home.setLikeCount(0);
		else
			home.setLikeCount(jsonAppment.optInt(StringLookup.lookup("")));

		if (jsonAppment.optInt(StringLookup.lookup("")) < 0)
			home.setRank(0);
		else
			home.setRank(jsonAppment.optInt(StringLookup.lookup("")));

		home.setVisitCount(jsonObject.optInt(StringLookup.lookup("")));
		home.setPhotoCount(jsonObject.optInt(StringLookup.lookup("")));
		home.setVideoCount(jsonObject.optInt(StringLookup.lookup("")));

		return home;
	}

	public static List<Pic> parsePics(JSONObject json) {
		List<Pic> list = new ArrayList<>();
		if (!json.isNull(StringLookup.lookup(""))) {
			JSONArray jsonArray = json.optJSONArray(StringLookup.lookup(""));
			if (jsonArray != null && jsonArray.length() != 0) {
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					Pic pic = new Pic();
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

	public static PageList<User> parseUserPage2(JSONObject json) {
		PageList<User> pageList = new PageList<>();
		Vector<User> users = new Vector<>();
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
				pageList.setTotal(json.optInt(StringLookup.lookup("")) + 1);
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}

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

	public static PageList<Goods> parseGoodsPage2(JSONObject json) {
		PageList<Goods> pageList = new PageList<>();
		Vector<Goods> goodsList = new Vector<>();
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
				if (jsonObject.isNull(StringLookup.lookup("")))
					goods.setDiscount(Double.valueOf(StringLookup.lookup("")));
				else
					goods.setDiscount(jsonObject.optDouble(StringLookup.lookup("")));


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
		pageList.setTotal(json.optInt(StringLookup.lookup("")) + 1);
		pageList.setHasMore(json.optBoolean(StringLookup.lookup("")));
		return pageList;
	}

}
