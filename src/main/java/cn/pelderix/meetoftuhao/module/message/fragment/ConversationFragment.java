/*
 * A Rong IM conversation fragment whose only change is the message list adapter:
 * createMessageAdapter returns a MessageAdapter built on the given context instead of the
 * library's default.
 */
package cn.pelderix.meetoftuhao.module.message.fragment;

import android.content.Context;

import cn.pelderix.meetoftuhao.module.message.adapter.MessageAdapter;

import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * 聊天界面的会话 Fragment：消息列表使用 MessageAdapter（过滤部分消息、非会员文字替换）
 */
public class ConversationFragment extends io.rong.imkit.fragment.ConversationFragment {

	@Override
	public MessageListAdapter createMessageAdapter(Context context) {
		return new MessageAdapter(context);
	}
}
