/*
 * Sends prepared RequestParams as a text POST through HttpPoster and returns its response.
 */
package frame.analytics.spot.request;

import cn.pelderix.meetoftuhao.StringLookup;
import frame.analytics.spot.HttpPoster;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.d.task.RequestTask;
import frame.log.Logger;

public class SpotRequestBuilder extends RequestTask {
    @Override
    public HttpResponse request(RequestParams params, Boolean bl) {
        // The flag given to request goes straight to HttpPoster's constructor.
        HttpPoster httpPoster = new HttpPoster(bl);
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        return httpPoster.postText(params.getUrl(), params.getParams(), params.getToken(), StringLookup.lookup(""));
    }
}
