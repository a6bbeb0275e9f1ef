/*
 * Runs a background Android service that creates and logs in a shared Agora signaling client, then
 * forwards each signaling callback to the CallEventDispatcher singleton. onStartCommand reads an
 * integer action and a user account from the start intent. Action 1000 creates the client if
 * needed, logs in when it is not online and installs the callback. Action 1001 only logs in again.
 * Login signs a token built from the account, fixed ids and an expiry one hour ahead, as a hex
 * digest. An incoming invite is refused at once while certain screens are in front; otherwise it
 * opens ChatSingleCallActivity.
 */
package cn.pelderix.meetoftuhao.module.agoracall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.agoracall.helper.CallEventDispatcher;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.H5PayActivity;

import frame.log.Logger;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * 监听聊天信令的后台服务
 */
public class SignalingService extends Service {
    /**
     * Tag used only for the lifecycle log lines in onCreate and onDestroy.
     */
    private static final String TAG = StringLookup.lookup("");
    /**
     * Public and static, so other classes reach the same client instance. It is set once by
     * initSignaling and reused on later starts; while it is still null, loginAgora skips the login
     * call.
     */
    public static AgoraAPIOnlySignal agoraSignal;
    /**
     * Intent extra key under which a caller passes the action code that onStartCommand switches
     * on.
     */
    public static final String EXTRA_ACTION = StringLookup.lookup("");
    /**
     * Account taken from the most recent start intent; each start overwrites it, even with null
     * when the extra is absent.
     */
    private String userAccount;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is meant to be started, not bound, so any bind attempt throws.
        throw new UnsupportedOperationException(StringLookup.lookup(""));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(TAG, StringLookup.lookup(""));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra yields -1, which falls to the default branch and does nothing.
        int action = intent.getIntExtra(EXTRA_ACTION, -1);
        userAccount = intent.getStringExtra(StringLookup.lookup(""));

        // Action 1000 does full setup (client, login, callback); 1001 only repeats the login on
        // the existing client, and any other code is ignored.
        switch (action) {
            case 1000:
                initSignaling(userAccount);
                break;
            case 1001:
                loginAgora(userAccount);
                break;
            default:
                break;
        }

        // START_REDELIVER_INTENT makes the system restart a killed service with the last intent
        // delivered again, so the same action runs once more after a restart.
        return START_REDELIVER_INTENT;
    }

    /**
     * 初始化信令SDK
     */
    private void initSignaling(String userAccount) {
        // Only the first init in a process creates the client; later calls reuse the static
        // instance.
        if (agoraSignal == null) {
            agoraSignal = AgoraAPIOnlySignal.getInstance(this, StringLookup.lookup(""));
        }

        // A value other than 1 from isOnline() counts as offline. Logging in only then avoids a
        // second login when the client is already online.
        if (agoraSignal != null && agoraSignal.isOnline() != 1) {
            loginAgora(userAccount);
        }

        // Installs the handler for all signaling events. Each override calls super, logs, and
        // passes its arguments unchanged to a matching CallEventDispatcher method, so listeners
        // see the raw SDK values.
        agoraSignal.callbackSet(new NativeAgoraAPI.CallBack() {
            // 监听断开连接
            @Override
            public void onChannelLeaved(String channelName, int elapsed) {
                super.onChannelLeaved(channelName, elapsed);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + channelName);
                // Listeners receive the channel name and the elapsed value exactly as the SDK
                // reported them.
                CallEventDispatcher.getInstance().dispatchMessageStatus(channelName, elapsed);
            }

            // 监听成员加入
            @Override
            public void onChannelUserJoined(String account, int uid) {
                super.onChannelUserJoined(account, uid);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + account + StringLookup.lookup(""));
                CallEventDispatcher.getInstance().dispatchMessageFlag(account, uid);
            }

            // 监听成员退出
            @Override
            public void onChannelUserLeaved(String account, int uid) {
                super.onChannelUserLeaved(account, uid);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + account + StringLookup.lookup(""));
                CallEventDispatcher.getInstance().dispatchMessageCount(account, uid);
            }

            //监听频道所有用户
            @Override
            public void onChannelUserList(String[] accounts, int[] uids) {
                super.onChannelUserList(accounts, uids);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + Arrays.toString(accounts));
                // The account and uid arrays are handed over as parallel arrays without copying or
                // checking their lengths.
                CallEventDispatcher.getInstance().dispatchPermissionResult(accounts, uids);
            }

            // 监听频道用户数
            @Override
            public void onChannelQueryUserNumResult(String channelID, int error, int num) {
                super.onChannelQueryUserNumResult(channelID, error, num);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") +
                        channelID + StringLookup.lookup("") + num);
                // The error code is forwarded together with the count, so listeners must check it
                // before trusting num.
                CallEventDispatcher.getInstance().dispatchRange(channelID, error, num);
            }

            // 监听查询状态
            @Override
            public void onQueryUserStatusResult(String name, String status) {
                super.onQueryUserStatusResult(name, status);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + name + StringLookup.lookup("") + status);
                CallEventDispatcher.getInstance().dispatchPairText(name, status);
            }

            // 监听频道属性改变
            @Override
            public void onChannelAttrUpdated(String name, String key, String value, String type) {
                super.onChannelAttrUpdated(name, key, value, type);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + name + StringLookup.lookup("") + key
                        + StringLookup.lookup("") + value + StringLookup.lookup("") + type);
                CallEventDispatcher.getInstance().dispatchFields(name, key, value, type);
            }

            // 监听点对点请求
            @Override
            public void onInviteReceived(String channelID, String account, int uid, String extra) {
                super.onInviteReceived(channelID, account, uid, extra);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + channelID + StringLookup.lookup("") + account + StringLookup.lookup("") + extra);
                // Gets the name of the top activity so it can be compared against the canonical
                // class names below. One entry is compared as the package name plus a looked-up
                // suffix instead of a class reference.
                String activityName1 = CommonUtils.getTopActivityName(MyApplication.getInstance2());
                //当前界面为支付、通话或加载等页面时拒绝来电
                if (TextUtils.equals(activityName1, H5PayActivity.class.getCanonicalName()) ||
                        TextUtils.equals(activityName1, MyApplication.getInstance2().getPackageName() + StringLookup.lookup(""))
                        || TextUtils.equals(activityName1, QuickPayFcoinActivity.class.getCanonicalName())
                        || TextUtils.equals(activityName1, VipActivity.class.getCanonicalName())
                        || TextUtils.equals(activityName1, VipRenewActivity.class.getCanonicalName())
                        || TextUtils.equals(activityName1, PayActivity1.class.getCanonicalName())
                        || TextUtils.equals(activityName1, EventDetailsActivity.class.getCanonicalName())
                        || TextUtils.equals(activityName1, TermsServiceActivity.class.getCanonicalName())
                        || TextUtils.equals(activityName1, VideoCallActivity.class.getCanonicalName())
                        || TextUtils.equals(activityName1, ChatSingleCallActivity.class.getCanonicalName()) ||
                        TextUtils.equals(activityName1, LoadingActivity.class.getCanonicalName())) {
                    Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + activityName1);
                    // Refuses automatically with 0 and an empty extra. No call screen opens, and
                    // the dispatcher is not notified on this path.
                    agoraSignal.channelInviteRefuse(channelID, account, 0, "");
                } else {
                    // Otherwise the invite opens the single-call screen, built from the service
                    // context.
                    Intent callIntent = new Intent(SignalingService.this, ChatSingleCallActivity.class);
                    //弹出呼叫界面
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Passes the fixed code 1001 through unchanged, followed by the channel,
                    // caller account, uid and extra. ChatSingleCallActivity reads them under the
                    // same keys.
                    callIntent.putExtra(StringLookup.lookup(""), 1001);
                    callIntent.putExtra(StringLookup.lookup(""), channelID);
                    callIntent.putExtra(StringLookup.lookup(""), account);
                    callIntent.putExtra(StringLookup.lookup(""), uid);
                    callIntent.putExtra(StringLookup.lookup(""), extra);
                    Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + extra);
                    SignalingService.this.startActivity(callIntent);
                    // Listeners are told only after the call screen has been launched, so
                    // dispatchUserEvent fires only for invites that were not refused.
                    CallEventDispatcher.getInstance().dispatchUserEvent(channelID, account, uid, extra);
                }
            }

            // 监听点对点收到邀请
            @Override
            public void onInviteReceivedByPeer(String channelID, String account, int uid) {
                super.onInviteReceivedByPeer(channelID, account, uid);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + channelID + StringLookup.lookup("") + account);
                CallEventDispatcher.getInstance().dispatchUserCode(channelID, account, uid);
            }

            // 监听点对点请求被接受
            @Override
            public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
                super.onInviteAcceptedByPeer(channelID, account, uid, extra);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") +
                        channelID + StringLookup.lookup("") + account + StringLookup.lookup("") + extra);
                CallEventDispatcher.getInstance().dispatchUserStatus(channelID, account, uid, extra);
            }

            // 拒绝点对点邀请
            @Override
            public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
                super.onInviteRefusedByPeer(channelID, account, uid, extra);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") +
                        channelID + StringLookup.lookup("") + account + StringLookup.lookup("") + extra);
                CallEventDispatcher.getInstance().dispatchUserFlag(channelID, account, uid, extra);
            }

            // 如果点对点请求失败，调用此函数
            @Override
            public void onInviteFailed(String channelID, String account, int uid, int code, String extra) {
                super.onInviteFailed(channelID, account, uid, code, extra);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + channelID + StringLookup.lookup("") + account
                        + StringLookup.lookup("") + extra);
                // The failure code is forwarded alongside the extra, so listeners can tell the
                // failures apart.
                CallEventDispatcher.getInstance().dispatchUserDetail(channelID, account, uid, code, extra);
            }

            // 结束点对点请求
            @Override
            public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
                super.onInviteEndByPeer(channelID, account, uid, extra);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + channelID + StringLookup.lookup("") + account
                        + StringLookup.lookup("") + extra);
                CallEventDispatcher.getInstance().dispatchUserCount(channelID, account, uid, extra);
            }

            // 自己结束点对点邀请
            @Override
            public void onInviteEndByMyself(String channelID, String account, int uid) {
                super.onInviteEndByMyself(channelID, account, uid);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + channelID + StringLookup.lookup("") + account);
                CallEventDispatcher.getInstance().dispatchUserTotal(channelID, account, uid);
            }

            // 对点对点消息返回
            @Override
            public void onInviteMsg(String channelID, String account, int uid, String msgType, String msg, String extra) {
                super.onInviteMsg(channelID, account, uid, msgType, msg, extra);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + channelID + StringLookup.lookup("") + account
                        + StringLookup.lookup("") + extra + StringLookup.lookup("") + msg);
                // The message type is passed separately from the message body, so listeners can
                // branch on it.
                CallEventDispatcher.getInstance().dispatchUserFull(channelID, account, uid, msgType, msg, extra);
            }

            //监听发送消息失败
            @Override
            public void onMessageSendError(String messageID, int ecode) {
                super.onMessageSendError(messageID, ecode);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + messageID);
                CallEventDispatcher.getInstance().dispatchMessageExtra(messageID, ecode);
            }

            //监听消息发送成功
            @Override
            public void onMessageSendSuccess(String messageID) {
                super.onMessageSendSuccess(messageID);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + messageID);
                CallEventDispatcher.getInstance().dispatchText(messageID);
            }

            //监听消息接收
            @Override
            public void onMessageAppReceived(String msg) {
                super.onMessageAppReceived(msg);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + msg);
                CallEventDispatcher.getInstance().dispatchTextFlag(msg);
            }

            //监听即时消息接收
            @Override
            public void onMessageInstantReceive(String account, int uid, String msg) {
                super.onMessageInstantReceive(account, uid, msg);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + msg
                        + StringLookup.lookup("") + account);
                CallEventDispatcher.getInstance().dispatchNamedCode(account, uid, msg);
            }

            //监听群消息接收
            @Override
            public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
                super.onMessageChannelReceive(channelID, account, uid, msg);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + channelID
                        + StringLookup.lookup("") + account + StringLookup.lookup("") + msg);
                CallEventDispatcher.getInstance().dispatchUserExtra(channelID, account, uid, msg);
            }

            //正在重连
            @Override
            public void onReconnecting(int nretry) {
                super.onReconnecting(nretry);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + nretry);
                // nretry is the retry count from the SDK, forwarded as is on each reconnect
                // attempt.
                CallEventDispatcher.getInstance().dispatchEvent(nretry);
            }

            //重连成功
            @Override
            public void onReconnected(int fd) {
                super.onReconnected(fd);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                CallEventDispatcher.getInstance().dispatchStatus(fd);
            }

            //监听登录成功
            @Override
            public void onLoginSuccess(int uid, int fd) {
                super.onLoginSuccess(uid, fd);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + uid);
                // The uid and fd from a successful login reach listeners only through this
                // dispatch; the service itself stores neither.
                CallEventDispatcher.getInstance().dispatchPair(uid, fd);
            }

            //监听注销
            @Override
            public void onLogout(int ecode) {
                super.onLogout(ecode);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + ecode);
                CallEventDispatcher.getInstance().dispatchCode(ecode);
            }

            //监听登录失败
            @Override
            public void onLoginFailed(int ecode) {
                super.onLoginFailed(ecode);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + ecode);
                // Listeners learn of a failed login only through this code; the service does not
                // retry on its own.
                CallEventDispatcher.getInstance().dispatchFlag(ecode);
            }

            //监听频道加入
            @Override
            public void onChannelJoined(String channelID) {
                super.onChannelJoined(channelID);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + channelID);
                CallEventDispatcher.getInstance().dispatchMessage(channelID);
            }

            //监听频道加入失败
            @Override
            public void onChannelJoinFailed(String channelID, int ecode) {
                super.onChannelJoinFailed(channelID, ecode);
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + channelID);
                CallEventDispatcher.getInstance().dispatchMessageCode(channelID, ecode);
            }
        });


    }

    /**
     * 登录Agora信令系统
     */
    private void loginAgora(String userAccount) {
        // Expiry in whole seconds, one hour ahead. For example, 1,700,000,000,000 ms becomes
        // 1,700,000,000 s, plus 3600 gives 1,700,003,600.
        long dueTime = System.currentTimeMillis() / 1000 + 3600;
        // The app id and channel id come from string lookups; the account is the one from the
        // start intent, and it may be null.
        String token = buildToken(StringLookup.lookup(""), StringLookup.lookup(""), userAccount, dueTime);
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        // If action 1001 arrives before any 1000, the client is still null, so a token is built
        // but no login happens.
        if (agoraSignal != null) {
            // The token and account go to login2 together with fixed numeric arguments, which are
            // passed as-is.
            agoraSignal.login2(StringLookup.lookup(""), userAccount, token, 0, "", 30, 5);
        }

    }

    /**
     * 创建Token
     */
    public String buildToken(String appId, String channelId, String uId, long dueTime) {
        // Fields are joined in this order: account, app id, channel id, expiry. For example, "u1"
        // + "a" + "c" + 3600 gives "u1ac3600". A null account becomes the text "null" through
        // string concatenation.
        String source = uId + appId + channelId + dueTime;
        // getBytes() with no argument uses the platform default charset, so non-ASCII ids depend
        // on that setting.
        byte[] uSignByte = source.getBytes();
        String signature = digest(uSignByte);

        // Joins looked-up separators with the app id, the expiry and the hex signature. The
        // account is inside the signature but not written out in the token itself.
        return StringLookup.lookup("") + appId + StringLookup.lookup("") + dueTime + StringLookup.lookup("") + signature;
    }

    /**
     * 计算摘要并转成十六进制字符串
     */
    private String digest(byte[] bytes) {
        MessageDigest digest = null;
        String ret = "";

        try {
            // The algorithm name comes from a lookup. If it is unavailable, the exception is
            // caught, ret stays empty and the token ends with an empty signature.
            digest = MessageDigest.getInstance(StringLookup.lookup(""));
            digest.update(bytes);
            // digest() returns the hash of all bytes fed in through update, and toHexString turns
            // it into text.
            ret = toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return ret;

    }

    /**
     * 将二进制转换成十六进制字符串
     */
    private String toHexString(byte[] bytes) {
        // Lowercase table used for every output character.
        char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] hexStr = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


        int length = bytes.length;
        // Each byte becomes two characters, so the output length is twice the input length, for
        // example 16 bytes give 32 characters.
        char[] out = new char[length << 1];

        for (int i = 0, j = 0; i < length; i++) {
            // Masking with 0xF0 before the unsigned shift keeps only the high nibble, so negative
            // bytes index correctly. For example, (byte)0xA5 is -91, and -91 & 0xF0 = 0xA0;
            // shifted right by 4 this gives 10, which is 'a'.
            out[j++] = hex[(bytes[i] & 0xF0) >>> 4];
            // The low nibble of 0xA5 is 5, giving '5', so the byte becomes "a5".
            out[j++] = hex[bytes[i] & 0x0F];
        }
        return String.valueOf(out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, StringLookup.lookup(""));
    }
}
