package cn.pelderix.meetoftuhao.parser;

import android.net.Uri;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;
import frame.log.Logger;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析JSON工具类
 */
public class BeanParser {

    /**
     * 更新用户配置信息
     */
    public static void updateUserConfig(JSONObject jb_user, boolean isfirstLogin) {
        if (!jb_user.isNull(StringLookup.lookup(""))) {
            JSONObject jb_money = jb_user.optJSONObject(StringLookup.lookup(""));
            if (!Double.isNaN(jb_money.optDouble(StringLookup.lookup(""))))
                MyApplication.currentUser.setPrimaryMoney(jb_money.optDouble(StringLookup.lookup("")));
            if (!Double.isNaN(jb_money.optDouble(StringLookup.lookup(""))))
                MyApplication.currentUser.setSecondaryMoney(jb_money.optDouble(StringLookup.lookup("")));
        }

        if (!jb_user.isNull(StringLookup.lookup(""))) {
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            MyApplication.userDataConfig.setChannelTag(jb_user.optString(StringLookup.lookup("")));
            UmengStatistics.channelTag = jb_user.optString(StringLookup.lookup(""));
        }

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
        if (!jb_user.isNull(StringLookup.lookup(""))) {
            JSONObject jb_daoliu = jb_user.optJSONObject(StringLookup.lookup(""));
            if (!jb_daoliu.isNull(StringLookup.lookup(""))) {
                MyApplication.currentUser.setDiversionFirstNumber(jb_daoliu.optInt(StringLookup.lookup("")));
            }
            if (!jb_daoliu.isNull(StringLookup.lookup(""))) {
                MyApplication.currentUser.setDiversionSecondNumber(jb_daoliu.optInt(StringLookup.lookup("")));
            }
            if (!jb_daoliu.isNull(StringLookup.lookup(""))) {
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
            if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.getLoginCount()<2) {
                MyApplication.userDataConfig.setLoginCount(MyApplication.userDataConfig.getLoginCount()+1);
            }
        }
        MyApplication.onUserConfigUpdated();
    }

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

    public static UserInfo parseRongUserInfo(JSONObject json) {

        String user_id = "";
        String user_name = "";
        String avatar = "";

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
        UserInfo info = new UserInfo(user_id, user_name, Uri.parse(avatar));

        return info;
    }
}
