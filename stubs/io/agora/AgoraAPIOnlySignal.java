/*
 * Stand-in for the Agora signalling SDK's client (io.agora.AgoraAPIOnlySignal), which no registry serves.
 * There is no signalling server here: the client never comes online, and each call that needs the server
 * reports failure through the registered CallBack (login, channel join, invitations) or reports nothing.
 */
package io.agora;

import android.content.Context;

public class AgoraAPIOnlySignal {

    /** The error code reported for every call that would need the signalling server. */
    public static final int ERROR_NO_SERVICE = 101;

    private static AgoraAPIOnlySignal instance;

    private NativeAgoraAPI.CallBack callBack = new NativeAgoraAPI.CallBack();

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    /** 1 when logged in to the signalling server; never here. */
    public int isOnline() {
        return 0;
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        this.callBack = callBack != null ? callBack : new NativeAgoraAPI.CallBack();
    }

    public void login2(String appId, String account, String token, int uid, String deviceId, int retryTimeSec,
            int retryCount) {
        callBack.onLoginFailed(ERROR_NO_SERVICE);
    }

    public void logout() {
    }

    public void channelJoin(String channelID) {
        callBack.onChannelJoinFailed(channelID, ERROR_NO_SERVICE);
    }

    public void channelLeave(String channelID) {
    }

    public void channelQueryUserNum(String channelID) {
        callBack.onChannelQueryUserNumResult(channelID, ERROR_NO_SERVICE, 0);
    }

    public void queryUserStatus(String account) {
    }

    public void channelInviteUser2(String channelID, String account, String extra) {
        callBack.onInviteFailed(channelID, account, 0, ERROR_NO_SERVICE, extra);
    }

    public void channelInviteAccept(String channelID, String account, int uid) {
    }

    public void channelInviteRefuse(String channelID, String account, int uid, String extra) {
    }

    public void channelInviteEnd(String channelID, String account, int uid) {
    }
}
