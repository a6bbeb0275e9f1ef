package frame.callback;

/**
 * 上传进度回调
 */
public interface Callback {

	/**
	 * @param progress 已上传的百分比
	 */
	void onProgress(int progress);
}
