package frame.analytics.spot;

import android.text.TextUtils;

import frame.d.multipart.HttpResponse;
import frame.log.Logger;
import frame.log.PrefUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import cn.pelderix.meetoftuhao.StringLookup;

import org.apache.commons.httpclient.a.a_2;
import org.apache.commons.httpclient.a.f;
import org.apache.commons.httpclient.j;
import org.apache.http.HttpHost;

public class HttpPoster {

    private int timeoutMillis = 20000;
    private Boolean disabled = false;
    private int readTimeoutMillis = 20000;

    public HttpPoster() {
    }

    /**
     * @param disabled true没有发送
     */
    public HttpPoster(Boolean disabled) {
        this.disabled = disabled;
    }

    public HttpResponse postText(String url, Map<String, String> headers, String text, String contentType) {
        HttpResponse response;
        try {
            Logger.log(StringLookup.lookup(""), text);
            response = postBytes(url, headers, text.getBytes(StringLookup.lookup("")), contentType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            response = new HttpResponse(null);
        }
        return response;
    }

    public HttpResponse postBytes(String url, Map<String, String> headers, byte[] bytes, String contentType) {
        Logger.log(StringLookup.lookup(""), url);
        try {
            long startTime = System.currentTimeMillis();

            f method = new f(url);
            method.a(new a_2(bytes, contentType));

            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    String name = header.getKey();
                    if (!TextUtils.isEmpty(name)) {
                        method.a(name, header.getValue());
                    }
                }
            }

            j client = new j();
            String host = PrefUtils.loadString(StringLookup.lookup(""));
            if (!TextUtils.isEmpty(host)) {
                HttpHost proxy = new HttpHost(PrefUtils.loadString(StringLookup.lookup("")), PrefUtils.loadInt(StringLookup.lookup("")));
                client.d().a(StringLookup.lookup(""), proxy);
            }
            client.d().a((long) timeoutMillis);
            client.d().a(readTimeoutMillis);
            if(disabled){
                return new HttpResponse(null);
            }
            int code = client.a(method);
            if (code == 200) {
                String response = method.u();
                long endTime = System.currentTimeMillis();
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + (endTime - startTime) + StringLookup.lookup(""));
                if (response != null && response.trim().length() > 0) {
                    Logger.log(StringLookup.lookup(""), response);
                    return new HttpResponse(response);
                }
            }

            Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + code);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HttpResponse(null);
    }
}
