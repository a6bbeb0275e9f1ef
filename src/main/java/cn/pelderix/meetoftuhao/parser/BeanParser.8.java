package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanParser {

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

}
