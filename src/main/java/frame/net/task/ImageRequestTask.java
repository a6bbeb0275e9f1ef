package frame.net.task;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.d.task.RequestTask;
import frame.log.Logger;
import frame.net.HttpUtil;

/**
 * 上传图片的请求，上传进度交给 request.callback
 */
public class ImageRequestTask extends RequestTask {

	@Override
	public HttpResponse request(RequestParams request, Boolean offline) {
		// Works like the plain form post, but sends through HttpUtil.uploadForm. That call also
		// receives request.callback, and any non-null request.name is set as the cookie first.
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		HttpUtil h = new HttpUtil(offline);
		if (request.name != null) h.cookie = request.name;
		return h.uploadForm(request.getUrl(), request.getHeaders(), request.getEncoding(), request.callback);
	}
}
