/*
 * Request task that performs the request through HttpUtil.getWithCharset with a looked-up charset,
 * after first passing the request's name to HttpUtil as its cookie.
 */
package frame.d.task;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.log.Logger;
import frame.net.HttpUtil;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;

public class ParamRequestTask extends RequestTask {

	@Override
	public HttpResponse request(RequestParams request, Boolean f) {
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		HttpUtil h = new HttpUtil(f);
		// When name is null, HttpUtil's own cookie value is left unchanged.
		if (request.name != null) h.cookie = request.name;
		return h.getWithCharset(request.getUrl(), request.getParams(), StringLookup.lookup(""));
	}
}
