/*
 * Request task that logs, then performs a GET of the request's URL and parameters through
 * HttpUtil, whose constructor receives the offline flag.
 */
package frame.d.task;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.log.Logger;
import frame.net.HttpUtil;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;

public class DefaultRequestTask extends RequestTask {

	@Override
	public HttpResponse request(RequestParams request, Boolean offline) {
		HttpUtil h = new HttpUtil(offline);
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		return h.doGet(request.getUrl(), request.getParams());
	}

}
