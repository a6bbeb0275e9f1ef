package cn.pelderix.meetoftuhao.module.agoracall;

import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.CallEventDispatcher;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * Test-side state for the call module: what the hidden strings keep the app from making (the names of the intent
 * extras and of the system services), the server config that turns calls on, a signed-in user with a coin balance,
 * and the signalling server the stand-in has none of.
 */
public final class CallTestState {
    private CallTestState() {
    }

    /** A signed-in user holding voiceCoins, with calls turned on at price (coins a minute) by the server config. */
    public static User signedInWithCoins(double voiceCoins, double price) throws Exception {
        User me = AppTestState.signedIn(7L);
        me.setVoiceCoin(voiceCoins);
        UserDataConfig config = new UserDataConfig();
        AppTestState.set(config, "enabled", Boolean.TRUE);
        AppTestState.set(config, "callPrice", price);
        AppTestState.set(config, "billingSeconds", 60d);
        MyApplication.userDataConfig = config;
        return me;
    }

    /** The other party of a call, as the profile and list screens hand it over. */
    public static User otherUser(long id, String nickName) throws Exception {
        User user = new User();
        user.setUserId(id);
        user.setId(id);
        user.setNickName(nickName);
        user.setAvatar("http://img.example/" + id + ".jpg");
        AppTestState.set(user, "userType", 1);
        return user;
    }

    /**
     * The extras a sender puts, each under its own (hidden, here "") name: the receiver's reads of one type are
     * answered in the order the sender put values of that type, as the distinct names would.
     */
    public static class Extras extends Intent {
        private final LinkedList<Integer> ints = new LinkedList<Integer>();
        private final LinkedList<String> strings = new LinkedList<String>();
        private final LinkedList<Boolean> booleans = new LinkedList<Boolean>();
        private final LinkedList<Serializable> serializables = new LinkedList<Serializable>();

        public Extras(Context context, Class<?> target) {
            super(context, target);
        }

        public Extras with(Object value) {
            if (value instanceof Integer) {
                ints.add((Integer) value);
            } else if (value instanceof String) {
                strings.add((String) value);
            } else if (value instanceof Boolean) {
                booleans.add((Boolean) value);
            } else {
                serializables.add((Serializable) value);
            }
            return this;
        }

        @Override
        public int getIntExtra(String name, int defaultValue) {
            return ints.isEmpty() ? defaultValue : ints.poll();
        }

        @Override
        public String getStringExtra(String name) {
            return strings.poll();
        }

        @Override
        public boolean getBooleanExtra(String name, boolean defaultValue) {
            return booleans.isEmpty() ? defaultValue : booleans.poll();
        }

        @Override
        public Serializable getSerializableExtra(String name) {
            return serializables.poll();
        }
    }

    /**
     * The call screen as the device gives it its services: the screen asks each by the hidden name "", and this
     * answers with the one the asking place means (the network check, the vibrator in onCreate).
     */
    public static class CallScreen extends ChatSingleCallActivity {
        @Override
        public Object getSystemService(String name) {
            if (!name.isEmpty()) {
                return super.getSystemService(name);
            }
            for (StackTraceElement frame : new Throwable().getStackTrace()) {
                if (frame.getMethodName().equals("isNetworkAvailable")) {
                    return super.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
                if (frame.getMethodName().equals("onCreate")) {
                    return super.getSystemService(Context.VIBRATOR_SERVICE);
                }
            }
            return null;
        }
    }

    /**
     * The signalling server: logs the account in, notes every request the app sends, and confirms the end of an
     * invitation to the one who ended it.
     */
    public static class Server extends AgoraAPIOnlySignal {
        public final List<String> sent = new ArrayList<String>();
        public NativeAgoraAPI.CallBack callBack;
        private boolean online;

        @Override
        public int isOnline() {
            return online ? 1 : 0;
        }

        @Override
        public void callbackSet(NativeAgoraAPI.CallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void login2(String appId, String account, String token, int uid, String deviceId, int retrySec,
                int retryCount) {
            sent.add("login " + account);
            online = true;
        }

        @Override
        public void queryUserStatus(String account) {
            sent.add("status " + account);
        }

        @Override
        public void channelInviteAccept(String channel, String account, int uid) {
            sent.add("accept " + channel + " " + account);
        }

        @Override
        public void channelInviteRefuse(String channel, String account, int uid, String extra) {
            sent.add("refuse " + channel + " " + account);
        }

        @Override
        public void channelInviteEnd(String channel, String account, int uid) {
            sent.add("end " + channel + " " + account);
            if (callBack != null) {
                callBack.onInviteEndByMyself(channel, account, uid);
            }
        }
    }

    /** Starts the signalling service for the signed-in user as AgoraCallHelper.startSignalingService does. */
    public static Server signallingStarted(Context context) {
        Server server = new Server();
        SignalingService.agoraSignal = server;
        Intent start = new Extras(context, SignalingService.class).with(1000).with("7");
        Robolectric.buildService(SignalingService.class, start).create().startCommand(0, 1);
        return server;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, PluginInfo> plugins() throws Exception {
        Field installed = RePlugin.class.getDeclaredField("installed");
        installed.setAccessible(true);
        return (Map<String, PluginInfo>) installed.get(null);
    }

    /** The call plugin, installed in the plugin host under its (hidden) name "". */
    public static void pluginInstalled() throws Exception {
        plugins().put("", new PluginInfo("", "/plugins/call.apk", 1L));
    }

    /** Static state the app keeps between screens, cleared after each test. */
    public static void reset() throws Exception {
        plugins().remove("");
        SignalingService.agoraSignal = null;
        CallEventDispatcher.getInstance().setListener(null);
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = new UserDataConfig();
    }
}
