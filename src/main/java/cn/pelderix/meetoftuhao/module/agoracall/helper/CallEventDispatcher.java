/*
 * Relays events from the signaling layer to a single Listener, one instance per process. Each
 * dispatch method passes its arguments unchanged and in order to one listener callback,
 * synchronously on the caller's thread. setListener replaces any earlier listener, and with none
 * set every event is dropped rather than queued. The dispatch method names do not follow the
 * callback names, so a caller must choose by the callback it needs to reach.
 */
package cn.pelderix.meetoftuhao.module.agoracall.helper;

import cn.pelderix.meetoftuhao.StringLookup;

/**
 * 与声网私信相关的事件分发器
 *
 */
public class CallEventDispatcher {

	/**
	 * Created lazily by getInstance; because it is public, code that reads it directly before the
	 * first getInstance call sees null.
	 */
	public static CallEventDispatcher instance;

	private static final String TAG = StringLookup.lookup("");

	/**
	 * Holds one listener at a time; each setListener call replaces the previous one rather than
	 * adding to it.
	 */
	private Listener listener;

	private CallEventDispatcher(){
	}

	public static CallEventDispatcher getInstance(){
		// Checks once without the lock and again inside it, so concurrent first calls end up
		// sharing one instance.
		if(instance==null){
			synchronized (CallEventDispatcher.class){
				if(instance==null){
					instance = new CallEventDispatcher();
				}
			}
		}
		return instance;
	}

	/**
	 * The int-only dispatchers from here down to dispatchFlag cover connection and login state:
	 * reconnecting, call code, login success, logout and login failure.
	 */
	public void dispatchEvent(final int arg) {
		if (listener != null) {
			listener.onReconnecting(arg);
		}
	}

	public void dispatchStatus(final int arg) {
		if (listener != null) {
			listener.onCallCode(arg);
		}
	}

	public void dispatchPair(final int arg1, final int arg2) {
		if (listener != null) {
			listener.onLoginSuccess(arg1, arg2);
		}
	}

	public void dispatchCode(final int arg){
		if(listener !=null){
			listener.onLogout(arg);
		}
	}

	public void dispatchFlag(final int arg){
		if(listener !=null){
			listener.onLoginFailed(arg);
		}
	}

	/**
	 * Despite their names, the dispatchMessage methods down to dispatchMessageCount carry channel
	 * events: joined, join failed, left, user joined and user left.
	 */
	public void dispatchMessage(final String arg) {
		if (listener != null) {
			listener.onChannelJoined(arg);
		}
	}

	public void dispatchMessageCode(final String arg1, final int arg2) {
		if (listener != null) {
			listener.onChannelJoinFailed(arg1, arg2);
		}
	}

	public void dispatchMessageStatus(final String arg1, final int arg2) {
		if (listener != null) {
			listener.onChannelLeft(arg1, arg2);
		}
	}

	public void dispatchMessageFlag(final String arg1, final int arg2) {
		if (listener != null) {
			listener.onChannelUserJoined(arg1, arg2);
		}
	}

	public void dispatchMessageCount(String arg1, int arg2){
		if(listener != null){
			listener.onChannelUserLeft(arg1, arg2);
		}
	}

	public void dispatchPermissionResult(final String[] arg1, final int[] arg2){
	}

	public void dispatchRange(final String arg1, final int arg2, final int arg3) {
		if (listener != null) {
			listener.onChannelQueryUserNumResult(arg1, arg2, arg3);
		}
	}

	public void dispatchFields(final String arg1, final String arg2, final String arg3, final String arg4) {
	}

	/**
	 * The dispatchUser methods carry invitation events: received, received by peer, accepted,
	 * refused, failed, ended by the peer or by this side, and invite messages.
	 */
	public void dispatchUserEvent(final String arg1, final String arg2, final int arg3, final String arg4) {
		if (listener != null) {
			listener.onInviteReceived(arg1, arg2, arg3, arg4);
		}
	}

	public void dispatchUserCode(final String arg1, final String arg2, final int arg3) {
		if (listener != null) {
			listener.onInviteReceivedByPeer(arg1, arg2, arg3);
		}
	}

	public void dispatchUserStatus(final String arg1, final String arg2, final int arg3, final String arg4) {
		if (listener != null) {
			listener.onInviteAcceptedByPeer(arg1, arg2, arg3, arg4);
		}
	}

	public void dispatchUserFlag(final String arg1, final String arg2, final int arg3, final String arg4) {
		if (listener != null) {
			listener.onInviteRefusedByPeer(arg1, arg2, arg3, arg4);
		}
	}

	public void dispatchUserDetail(final String arg1, final String arg2, final int arg3, final int arg4, final String arg5) {
		if (listener != null) {
			listener.onInviteFailed(arg1, arg2, arg3, arg4, arg5);
		}
	}

	public void dispatchUserCount(final String arg1, final String arg2, final int arg3, final String callUserName) {
		if(listener!=null){
			listener.onInviteEndByPeer(arg1, arg2, arg3, callUserName);
		}
	}

	public void dispatchUserTotal(String arg1, String arg2, int arg3){
		if(listener!=null){
			listener.onInviteEndByMyself(arg1, arg2, arg3);
		}
	}

	public void dispatchUserFull(final String arg1, final String arg2, final int arg3, final String arg4, final String arg5, final String arg6) {
		if (listener != null) {
			listener.onInviteMessage(arg1, arg2, arg3, arg4, arg5, arg6);
		}
	}

	/**
	 * Message send errors and successes, then log text, follow.
	 */
	public void dispatchMessageExtra(final String arg1, final int arg2){
		if(listener != null) {
			listener.onMessageSendError(arg1, arg2);
		}
	}

	public void dispatchText(final String arg) {
		if (listener != null) {
			listener.onMessageSendSuccess(arg);
		}
	}

	public void dispatchTextFlag(final String arg) {
		if (listener != null) {
			listener.onLog(arg);
		}
	}

	/**
	 * Instant and channel message arrivals, then user status query results, follow.
	 */
	public void dispatchNamedCode(final String arg1, final int arg2, final String arg3) {
		if (listener != null) {
			listener.onMessageInstantReceive(arg1, arg2, arg3);
		}
	}

	public void dispatchUserExtra(final String arg1, final String arg2, final int arg3, final String arg4){
		if(listener != null) {
			listener.onMessageChannelReceive(arg1, arg2, arg3, arg4);
		}
	}

	public void dispatchPairText(final String arg1, final String arg2) {
		if (listener != null) {
			listener.onQueryUserStatusResult(arg1, arg2);
		}
	}

	/**
	 * Returns this so a call can chain off getInstance; passing null stops all forwarding.
	 */
	public CallEventDispatcher setListener(Listener listener){
		this.listener = listener;
		return this;
	}

	/**
	 * Implementations must define every callback, though each event reaches only the one method
	 * its dispatcher names.
	 */
	public interface Listener{
		void onLoginSuccess(int arg1, int arg2);

		void onChannelJoined(String arg);

		void onChannelJoinFailed(String arg1, int arg2);

		void onChannelQueryUserNumResult(String arg1, int arg2, int arg3);

		void onMessageInstantReceive(String arg1, int arg2, String arg3);

		void onQueryUserStatusResult(String arg1, String arg2);

		void onInviteReceivedByPeer(String arg1, String arg2, int arg3);

		void onInviteFailed(String arg1, String arg2, int arg3, int arg4, String arg5);

		void onInviteReceived(String arg1, String arg2, int arg3, String arg4);

		void onInviteMessage(String arg1, String arg2, int arg3, String arg4, String arg5, String arg6);

		void onMessageSendSuccess(String arg);

		void onChannelLeft(String arg1, int arg2);

		void onInviteEndByMyself(String arg1, String arg2, int arg3);

		void onInviteAcceptedByPeer(String arg1, String arg2, int arg3, String arg4);

		void onLog(String arg);

		void onChannelUserJoined(String arg1, int arg2);

		void onInviteRefusedByPeer(String arg1, String arg2, int arg3, String arg4);

		void onReconnecting(int arg);

		void onChannelUserLeft(String arg1, int arg2);

		void onInviteEndByPeer(String arg1, String arg2, int arg3, String callUserName);

		void onCallCode(int arg);

		void onSignalingError(int arg);

		void onMessageSendError(String arg1, int arg2);

		void onMessageChannelReceive(String arg1, String arg2, int arg3, String arg4);

		void onLogout(int arg);

		void onLoginFailed(int arg);
	}
}
