/*
 * Stand-in for the Agora RTC SDK's event handler (io.agora.rtc.IRtcEngineEventHandler), which no registry
 * serves. Its methods do nothing; the app overrides those it listens to.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Statistics of a call. */
    public static class RtcStats {
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onError(int err) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }
}
