/*
 * Records command-message events by adding a key from StringLookup to the shared LocalMicrospot
 * counts.
 */
package frame.analytics;

import cn.pelderix.meetoftuhao.StringLookup;

/**
 * 收到命令消息时的统计事件
 */
public class AnalyticsEvents {

	public static void onCallCommand() {
		Analytics.getMicrospot().add(StringLookup.lookup(""));
	}

	public static void onMediaVideoInvite() {
		Analytics.getMicrospot().add(StringLookup.lookup(""));
	}
}
