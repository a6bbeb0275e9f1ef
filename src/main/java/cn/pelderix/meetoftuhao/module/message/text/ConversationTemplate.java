package cn.pelderix.meetoftuhao.module.message.text;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 会话列表的条目模板
 */
public class ConversationTemplate extends IContainerItemProvider.ConversationProvider {
}
