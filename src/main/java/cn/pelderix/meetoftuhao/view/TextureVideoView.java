/*
 * Plays one video at a time into a TextureView, so the view can sit in a scrolling list.
 * setDataSource builds a new MediaPlayer and prepares it asynchronously, while the surface
 * callbacks create or drop the Surface it draws into; whichever of the two happens second attaches
 * the Surface to the player. When start is called before the player is prepared, it only records
 * the request, and onPrepared then starts playback. With CENTER_CROP, updateTransform rescales the
 * view each time the video size or the view size becomes known or changes.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * 用TextureView播放视频（可放在列表中滚动）
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	/**
	 * CENTER_CROP is the only value; while scaleType stays null, updateTransform sets no matrix.
	 */
	public enum ScaleType {
		CENTER_CROP
	}

	private MediaPlayer mediaPlayer;
	private Surface surface;
	private ScaleType scaleType;
	private boolean prepared;
	/**
	 * Set by start and cleared by pause and stop, so a start that arrives before preparation
	 * finishes still takes effect in onPrepared.
	 */
	private boolean startRequested;
	private int videoWidth;
	private int videoHeight;

	private MediaPlayerListener playerListener;
	private VideoStateListener stateListener;

	/**
	 * Each constructor registers the view as its own SurfaceTextureListener, so the texture
	 * callbacks below receive this view's surface.
	 */
	public TextureVideoView(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSurfaceTextureListener(this);
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public void setListener(MediaPlayerListener listener) {
		this.playerListener = listener;
	}

	public void setListener(VideoStateListener listener) {
		this.stateListener = listener;
	}

	public void setDataSource(String path) {
		// Releases any earlier player and clears startRequested, so call start after
		// setDataSource: a start made for the old video does not carry over.
		stop();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// prepared is set before the listener runs, so a listener that calls start gets
				// immediate playback.
				prepared = true;
				if (playerListener != null) {
					playerListener.onVideoPrepared();
				}
				if (startRequested) {
					mp.start();
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (playerListener != null) {
					playerListener.onVideoEnd();
				}
				if (stateListener != null) {
					stateListener.onCompletion();
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (stateListener != null) {
					stateListener.onError();
				}
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener.
				return true;
			}
		});
		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				videoWidth = width;
				videoHeight = height;
				updateTransform();
			}
		});
		try {
			mediaPlayer.setDataSource(path);
			if (surface != null) {
				mediaPlayer.setSurface(surface);
			}
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			if (stateListener != null) {
				stateListener.onError();
			}
		}
	}

	public void start() {
		startRequested = true;
		if (mediaPlayer != null && prepared) {
			mediaPlayer.start();
		}
	}

	public void play() {
		start();
	}

	public void pause() {
		startRequested = false;
		if (mediaPlayer != null && prepared) {
			mediaPlayer.pause();
		}
	}

	/**
	 * After release every control method is a no-op until setDataSource creates a player; the
	 * Surface is kept for the next one.
	 */
	public void stop() {
		startRequested = false;
		prepared = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** 列表项复用时停止播放，等待新的视频 */
	public void reset() {
		stop();
	}

	/** 切换到别的视频时释放播放器 */
	public void release() {
		stop();
	}

	public void seekTo(int msec) {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.seekTo(msec);
		}
	}

	public boolean isPlaying() {
		// Returns false with no player or before preparation, without asking the player.
		return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
	}

	private void updateTransform() {
		// Skips the transform until the scale type is CENTER_CROP and both the video and view
		// sizes are non-zero; the size callbacks call it again later.
		if (scaleType != ScaleType.CENTER_CROP || videoWidth == 0 || videoHeight == 0
				|| getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// For a 1000x500 view and a 640x480 video, sx is 1.5625 and sy about 1.04, so scale is
		// 1.5625; the matrix then scales x by 1.0 and y by 1.5 about the centre, cropping the top
		// and bottom.
		float sx = (float) getWidth() / videoWidth;
		float sy = (float) getHeight() / videoHeight;
		float scale = Math.max(sx, sy);
		Matrix matrix = new Matrix();
		matrix.setScale(videoWidth * scale / getWidth(), videoHeight * scale / getHeight(),
				getWidth() / 2f, getHeight() / 2f);
		setTransform(matrix);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		surface = new Surface(texture);
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
		}
		updateTransform();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
		updateTransform();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		if (mediaPlayer != null) {
			// Detaches the player before the Surface it draws into is released.
			mediaPlayer.setSurface(null);
		}
		if (surface != null) {
			surface.release();
			surface = null;
		}
		// Returning true lets TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}

	public interface MediaPlayerListener {
		public void onVideoPrepared();

		public void onVideoEnd();
	}

	public interface VideoStateListener {
		public void onCompletion();

		public void onError();
	}
}
