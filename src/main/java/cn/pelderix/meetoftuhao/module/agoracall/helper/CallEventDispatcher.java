package cn.pelderix.meetoftuhao.module.agoracall.helper;

import cn.pelderix.meetoftuhao.StringLookup;

/**
 * 与声网私信相关的事件分发器
 *
 */
public class CallEventDispatcher {

	public static CallEventDispatcher instance;

	private static final String TAG = StringLookup.lookup("");

	private Listener listener;

	private CallEventDispatcher(){
	}

	public static CallEventDispatcher getInstance(){
		if(instance==null){
			synchronized (CallEventDispatcher.class){
				if(instance==null){
					instance = new CallEventDispatcher();
				}
			}
		}
		return instance;
	}

	public void dispatchEvent(final int arg) {
		if (listener != null) {
			listener.onEvent4(arg);
		}
	}

	public void dispatchEvent2(final int arg) {
		if (listener != null) {
			listener.onEvent5(arg);
		}
	}

	public void dispatchEvent(final int arg1, final int arg2) {
		if (listener != null) {
			listener.onEvent(arg1, arg2);
		}
	}

	public void dispatchEvent3(final int arg){
		if(listener !=null){
			listener.onEvent6(arg);
		}
	}

	public void dispatchEvent4(final int arg){
		if(listener !=null){
			listener.onEvent7(arg);
		}
	}

	public void dispatchEvent(final String arg) {
		if (listener != null) {
			listener.onEvent(arg);
		}
	}

	public void dispatchEvent(final String arg1, final int arg2) {
		if (listener != null) {
			listener.onEvent(arg1, arg2);
		}
	}

	public void dispatchEvent2(final String arg1, final int arg2) {
		if (listener != null) {
			listener.onEvent2(arg1, arg2);
		}
	}

	public void dispatchEvent3(final String arg1, final int arg2) {
		if (listener != null) {
			listener.onEvent3(arg1, arg2);
		}
	}

	public void dispatchEvent4(String arg1, int arg2){
		if(listener != null){
			listener.onEvent4(arg1, arg2);
		}
	}

	public void dispatchPermissionResult(final String[] arg1, final int[] arg2){
	}

	public void dispatchEvent(final String arg1, final int arg2, final int arg3) {
		if (listener != null) {
			listener.onEvent(arg1, arg2, arg3);
		}
	}

	public void dispatchEvent(final String arg1, final String arg2, final String arg3, final String arg4) {
	}

	public void dispatchEvent(final String arg1, final String arg2, final int arg3, final String arg4) {
		if (listener != null) {
			listener.onEvent(arg1, arg2, arg3, arg4);
		}
	}

	public void dispatchEvent(final String arg1, final String arg2, final int arg3) {
		if (listener != null) {
			listener.onEvent(arg1, arg2, arg3);
		}
	}

	public void dispatchEvent2(final String arg1, final String arg2, final int arg3, final String arg4) {
		if (listener != null) {
			listener.onEvent2(arg1, arg2, arg3, arg4);
		}
	}

	public void dispatchEvent3(final String arg1, final String arg2, final int arg3, final String arg4) {
		if (listener != null) {
			listener.onEvent3(arg1, arg2, arg3, arg4);
		}
	}

	public void dispatchEvent(final String arg1, final String arg2, final int arg3, final int arg4, final String arg5) {
		if (listener != null) {
			listener.onEvent(arg1, arg2, arg3, arg4, arg5);
		}
	}

	public void dispatchEvent4(final String arg1, final String arg2, final int arg3, final String callUserName) {
		if(listener!=null){
			listener.onEvent4(arg1, arg2, arg3, callUserName);
		}
	}

	public void dispatchEvent2(String arg1, String arg2, int arg3){
		if(listener!=null){
			listener.onEvent2(arg1, arg2, arg3);
		}
	}

	public void dispatchEvent(final String arg1, final String arg2, final int arg3, final String arg4, final String arg5, final String arg6) {
		if (listener != null) {
			listener.onEvent(arg1, arg2, arg3, arg4, arg5, arg6);
		}
	}

	public void dispatchEvent5(final String arg1, final int arg2){
		if(listener != null) {
			listener.onEvent5(arg1, arg2);
		}
	}

	public void dispatchEvent2(final String arg) {
		if (listener != null) {
			listener.onEvent2(arg);
		}
	}

	public void dispatchEvent3(final String arg) {
		if (listener != null) {
			listener.onEvent3(arg);
		}
	}

	public void dispatchEvent(final String arg1, final int arg2, final String arg3) {
		if (listener != null) {
			listener.onEvent(arg1, arg2, arg3);
		}
	}

	public void dispatchEvent5(final String arg1, final String arg2, final int arg3, final String arg4){
		if(listener != null) {
			listener.onEvent5(arg1, arg2, arg3, arg4);
		}
	}

	public void dispatchEvent(final String arg1, final String arg2) {
		if (listener != null) {
			listener.onEvent(arg1, arg2);
		}
	}

	public CallEventDispatcher setListener(Listener listener){
		this.listener = listener;
		return this;
	}

	public interface Listener{
		void onEvent(int arg1, int arg2);

		void onEvent(String arg);

		void onEvent(String arg1, int arg2);

		void onEvent(String arg1, int arg2, int arg3);

		void onEvent(String arg1, int arg2, String arg3);

		void onEvent(String arg1, String arg2);

		void onEvent(String arg1, String arg2, int arg3);

		void onEvent(String arg1, String arg2, int arg3, int arg4, String arg5);

		void onEvent(String arg1, String arg2, int arg3, String arg4);

		void onEvent(String arg1, String arg2, int arg3, String arg4, String arg5, String arg6);

		void onEvent2(String arg);

		void onEvent2(String arg1, int arg2);

		void onEvent2(String arg1, String arg2, int arg3);

		void onEvent2(String arg1, String arg2, int arg3, String arg4);

		void onEvent3(String arg);

		void onEvent3(String arg1, int arg2);

		void onEvent3(String arg1, String arg2, int arg3, String arg4);

		void onEvent4(int arg);

		void onEvent4(String arg1, int arg2);

		void onEvent4(String arg1, String arg2, int arg3, String callUserName);

		void onEvent5(int arg);

		void onEvent5(String arg1, int arg2);

		void onEvent5(String arg1, String arg2, int arg3, String arg4);

		void onEvent6(int arg);

		void onEvent7(int arg);
	}
}
