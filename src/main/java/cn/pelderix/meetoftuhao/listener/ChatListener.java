package cn.pelderix.meetoftuhao.listener;

import cn.pelderix.meetoftuhao.bean.User;

/**
 * 聊天界面回调：ChatSender 把会话状态变化交给当前聊天界面
 */
public interface ChatListener {

	/** 会话附加信息（extra key）变化，刷新底部状态 */
	void onChatRefresh(String extraKey);

	/** 标题栏提示，null 时恢复原标题 */
	void updateTitle(String hint);

	/** 重新发送未发出的草稿消息 */
	void restoreDraft();

	/** 向对方发起语音通话 */
	void startCall(User user);
}
