package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.agoracall.CallTestState;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Private chat opened as startPrivateChat opens it: a text sent lands in the store and on the screen. The screen
 * reads its target id from the URI under the hidden name "" (so none), and the server's answers under the hidden key
 * "", so the tests below set the target id, the message extra a date message would have left and the server's
 * answers (the gift and voice buttons, shown only for a target id, stay hidden and are tapped so): the gift button
 * asks for the presents; replying to and agreeing to a date send their requests, and their answers count the reply
 * or agreement and tell the other side by a message (the reply's answer then stops marking the conversation, whose
 * flags all share the hidden key); a greeting from the server (asked for only for a greeting extra, which the hidden
 * extra types never tell apart) is offered as a quick reply that is sent on a tap; the voice button builds the
 * callee from the cached user info and, confirmed, asks the server to start the call (its answer cannot both succeed
 * and accept under the one key, so the call screen is not reached). A question extra's options, offered only for an
 * extra type the parser never keeps, are shown directly: the question the parser read heads them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentActivityTest {

    @After
    public void tearDown() throws Exception {
        CallTestState.reset();
    }

    /** The chat with target, opened as startPrivateChat opens it. */
    private static ChatFragmentActivity started(String target) throws Exception {
        User user = AppTestState.signedIn(10001L);
        user.setCity("10001");
        user.setBalance(0L);
        AppTestState.set(user, "userType", 1);
        RongIM.init(RuntimeEnvironment.getApplication());
        RongIM.connect("10001", null);
        Intent intent = new Intent(Intent.ACTION_VIEW, RongIM.buildConversationUri(RuntimeEnvironment.getApplication(),
                Conversation.ConversationType.PRIVATE, target, "Lily"));
        ChatFragmentActivity activity = Robolectric.buildActivity(ChatFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The chat with target, its target id set (hidden query name). */
    private static ChatFragmentActivity open(String target) throws Exception {
        ChatFragmentActivity activity = started(target);
        activity.dismissProgress();
        activity.targetId = target;
        return activity;
    }

    private static int sentTo(String target) {
        int sent = 0;
        for (Message m : RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, target)) {
            if (m.getMessageDirection() == Message.MessageDirection.SEND) {
                sent++;
            }
        }
        return sent;
    }

    @Test
    public void giftButtonAsksForThePresents() throws Exception {
        ChatFragmentActivity activity = open("20004");
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.yh_chat_bottom_gift_btn).performClick();
        assertTrue(AppTestState.requestSentSince(before));
    }

    @Test
    public void replyingAndAgreeingToADateAreSentCountedAndTold() throws Exception {
        ChatFragmentActivity activity = open("20005");
        UserDataConfig config = new UserDataConfig();
        AppTestState.set(config, "replyDateLimit", 3);
        AppTestState.set(config, "agreeDateLimit", 3);
        MyApplication.userDataConfig = config;
        MessageExtra extra = new MessageExtra();
        AppTestState.set(extra, "peerId", 20005L);
        AppTestState.set(extra, "senderId", "20005");
        AppTestState.set(activity, "messageExtra", extra);

        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.yh_chat_replydate_prompt_ll).performClick();
        assertTrue(AppTestState.requestSentSince(before));
        try {
            activity.onRequestResult(new HttpResponse("{\"\":0}"), 401);
            fail("the conversation state keeps every flag under the hidden key \"\"");
        } catch (ClassCastException hiddenKey) {
            // markConversationShown reads the peer id saved last as its Boolean flag
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, config.getReplyDateUsed());
        assertEquals(1, sentTo("20005"));

        before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.yh_chat_agreedate_prompt_ll).performClick();
        assertTrue(AppTestState.requestSentSince(before));
        activity.onRequestResult(new HttpResponse("{\"\":0}"), 402);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, config.getAgreeDateUsed());
        assertEquals(2, sentTo("20005"));
    }

    @Test
    public void greetingIsOfferedAndSentAsQuickReply() throws Exception {
        ChatFragmentActivity activity = open("20006");

        activity.onRequestResult(new HttpResponse("{\"\":\"Nice to meet you\"}"), 101);
        View quickReply = activity.findViewById(R.id.yh_chat_quick_reply_rl);
        assertEquals(View.VISIBLE, quickReply.getVisibility());
        assertEquals("Nice to meet you",
                ((TextView) activity.findViewById(R.id.yh_chat_quick_reply_content_tx)).getText().toString());

        quickReply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "20006");
        assertEquals(1, sent.size());
        assertEquals("Nice to meet you", ((TextMessage) sent.get(0).getContent()).getContent());
    }

    @Test
    public void optionGroupShowsTheParsedQuestionAboveTheOptions() throws Exception {
        ChatFragmentActivity activity = open("20008");
        JSONObject question = new JSONObject("{\"\":[{\"\":\"Yes\"},{\"\":\"No\"}]}");
        AppTestState.set(activity, "messageExtra", BeanParser.parseMessageExtra(question));
        Method switchState = ChatFragmentActivity.class.getDeclaredMethod("switchState", int.class, String.class);
        switchState.setAccessible(true);
        switchState.invoke(activity, 5, null); // the options state
        assertEquals(question.optString(""),
                ((TextView) activity.findViewById(R.id.jm_conversation_option_hello_content_tx)).getText().toString());
    }

    @Test
    public void voiceButtonStartsTheCallWithTheCachedUser() throws Exception {
        ChatFragmentActivity activity = open("20007");
        UserDataConfig config = new UserDataConfig();
        AppTestState.set(config, "enabled", Boolean.TRUE);
        MyApplication.userDataConfig = config; // call threshold 0: the balance covers a call
        CallTestState.pluginInstalled();
        CallTestState.signallingStarted(activity);
        MyApplication.userInfoCache.put("20007", new UserInfo("20007", "Lily", Uri.parse("http://img.example/20007.jpg")));

        activity.findViewById(R.id.yh_chat_bottom_voice_btn).performClick();
        assertEquals("Lily", ((User) AppTestState.field(activity, "callUser")).getProvince());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PayFcoinPromptDialog);

        prompt.findViewById(R.id.yh_pay_fcoin_prompt_dialog_stay_btn).performClick();
        assertTrue(AppTestState.requestSentSince(prompt));
    }

    @Test
    public void sentTextIsStoredAndShown() throws Exception {
        ChatFragmentActivity activity = started("20003");

        View conversation = activity.findViewById(R.id.conversation_layout);
        List<View> views = new ArrayList<>();
        collect(conversation, views);
        EditText input = null;
        Button send = null;
        ListView list = null;
        for (View v : views) {
            if (v instanceof EditText) input = (EditText) v;
            else if (v instanceof Button) send = (Button) v;
            else if (v instanceof ListView) list = (ListView) v;
        }
        input.setText("hello");
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Message> stored = new ArrayList<>();
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            for (Message m : RongIMClient.getInstance().getMessages(c.getConversationType(), c.getTargetId())) {
                if (m.getContent() instanceof TextMessage && "hello".equals(((TextMessage) m.getContent()).getContent())) {
                    stored.add(m);
                }
            }
        }
        assertEquals(1, stored.size());
        assertEquals(Message.MessageDirection.SEND, stored.get(0).getMessageDirection());
        assertEquals("10001", stored.get(0).getSenderUserId());
        assertEquals(1, list.getAdapter().getCount());
        List<View> item = new ArrayList<>();
        collect(list.getAdapter().getView(0, null, list), item);
        boolean shown = false;
        for (View v : item) {
            shown |= v instanceof TextView && "hello".equals(((TextView) v).getText().toString());
        }
        assertTrue(shown);
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
