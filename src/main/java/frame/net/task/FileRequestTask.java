/*
 * Sends a RequestParams as a form post through HttpUtil and returns the reply as an HttpResponse.
 * The offline flag goes into HttpUtil, and a non-null request.name is used as the cookie.
 */
package frame.net.task;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.d.task.RequestTask;
import frame.log.Logger;
import frame.net.HttpUtil;

/**
 * 以表单（文件和文本字段）提交的请求
 */
public class FileRequestTask extends RequestTask {

	@Override
	public HttpResponse request(RequestParams request, Boolean offline) {
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		HttpUtil h = new HttpUtil(offline);
		if (request.name != null) h.cookie = request.name;
		return h.postForm(request.getUrl(), request.getHeaders(), request.getEncoding());
	}
}
