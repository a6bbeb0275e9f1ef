/*
 * Pauses the video view held in VideoCacheLoader.currentVideoView, but only when one is set and
 * playing.
 */
package cn.pelderix.meetoftuhao.utils;

/**
 * 离开页面时暂停正在播放的视频
 */
public class PauseHelper {

	public static void pause() {
		if (VideoCacheLoader.currentVideoView != null && VideoCacheLoader.currentVideoView.isPlaying()) {
			VideoCacheLoader.currentVideoView.pause();
		}
	}
}
