/*
 * Stand-in for the Agora RTC SDK's voice engine (io.agora.rtc.RtcEngine), which no registry serves. There is
 * no media server here: joining a channel reports an error to the event handler; the local switches are kept.
 */
package io.agora.rtc;

import android.content.Context;

public class RtcEngine {

    /** The error code reported when a channel cannot be joined. */
    public static final int ERR_JOIN_CHANNEL_REJECTED = 17;

    private static RtcEngine engine;

    private final IRtcEngineEventHandler handler;
    private int channelProfile;
    private boolean localAudioMuted;
    private boolean speakerphone;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (engine == null) {
            engine = new RtcEngine(handler);
        }
        return engine;
    }

    public static synchronized void destroy() {
        engine = null;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (handler != null) {
            handler.onError(ERR_JOIN_CHANNEL_REJECTED);
        }
        return -ERR_JOIN_CHANNEL_REJECTED;
    }

    public int leaveChannel() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }
}
