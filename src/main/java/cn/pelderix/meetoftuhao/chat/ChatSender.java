/*
 * Relays chat events to at most one registered ChatListener. The instance is a lazily created
 * singleton behind a synchronized getter. Each method does nothing while no listener is set.
 */
package cn.pelderix.meetoftuhao.chat;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.listener.ChatListener;

/**
 * 把消息处理的结果转给当前打开的聊天界面（没有打开时忽略）
 */
public class ChatSender {
	/**
	 * Created on the first getInstance call, then reused for every later call.
	 */
	private static ChatSender instance;

	/**
	 * Holds a single listener, so each setListener call replaces the previous one, and passing
	 * null silences all the send methods.
	 */
	private ChatListener listener;

	public static synchronized ChatSender getInstance() {
		if (instance == null) {
			instance = new ChatSender();
		}
		return instance;
	}

	public void setListener(ChatListener listener) {
		this.listener = listener;
	}

	/** 会话的附加信息已保存在 key 下 */
	public void send(String key) {
		if (listener != null) {
			listener.onChatRefresh(key);
		}
	}

	/** 免费条数用完的提示（附加信息 key） */
	public void sendLimitTip(String key) {
		// Makes the same onChatRefresh call as send, so the listener tells the two cases apart
		// only by the key it receives.
		if (listener != null) {
			listener.onChatRefresh(key);
		}
	}

	/** 在标题栏显示提示，null 恢复标题 */
	public void sendHint(String hint) {
		if (listener != null) {
			listener.updateTitle(hint);
		}
	}

	/** 回拨 */
	public void callUser(User user) {
		if (listener != null) {
			listener.startCall(user);
		}
	}

	/** IM 连接成功后重发草稿 */
	public void onConnected() {
		if (listener != null) {
			listener.restoreDraft();
		}
	}
}
