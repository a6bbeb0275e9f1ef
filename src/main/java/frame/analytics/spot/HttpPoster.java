/*
 * Sends a POST with Commons HttpClient and wraps the body in an HttpResponse. On failure it
 * returns a response with a null body instead of throwing. postText encodes the text and passes it
 * to postBytes, which adds headers, applies an optional proxy taken from preferences, sets
 * timeouts and runs the request. Only status 200 with a non-blank body gives a non-null body.
 */
package frame.analytics.spot;

import android.text.TextUtils;

import frame.d.multipart.HttpResponse;
import frame.log.Logger;
import frame.log.PrefUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import cn.pelderix.meetoftuhao.StringLookup;

import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.HttpClient;
import org.apache.http.HttpHost;

public class HttpPoster {

    /**
     * Used as the connection-manager timeout, in milliseconds; 20000 is twenty seconds.
     */
    private int timeoutMillis = 20000;
    /**
     * A null value throws when it is unboxed at the check in postBytes, and the catch there turns
     * that into a null-bodied response.
     */
    private Boolean disabled = false;
    /**
     * Socket read timeout, in milliseconds.
     */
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
            // An unsupported encoding name leads to a null-bodied response rather than an
            // exception reaching the caller.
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

            PostMethod method = new PostMethod(url);
            method.setRequestEntity(new ByteArrayRequestEntity(bytes, contentType));

            // Headers with a null or empty name are skipped; values are passed on exactly as
            // given.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    String name = header.getKey();
                    if (!TextUtils.isEmpty(name)) {
                        method.addRequestHeader(name, header.getValue());
                    }
                }
            }

            HttpClient client = new HttpClient();
            // The proxy is set only when the stored host is non-empty. Host and port are read from
            // preferences again on every call.
            String host = PrefUtils.loadString(StringLookup.lookup(""));
            if (!TextUtils.isEmpty(host)) {
                HttpHost proxy = new HttpHost(PrefUtils.loadString(StringLookup.lookup("")), PrefUtils.loadInt(StringLookup.lookup("")));
                client.getParams().setParameter(StringLookup.lookup(""), proxy);
            }
            client.getParams().setConnectionManagerTimeout((long) timeoutMillis);
            client.getParams().setSoTimeout(readTimeoutMillis);
            // This check comes after the method and client are built, so setup still happens but
            // no request goes out.
            if(disabled){
                return new HttpResponse(null);
            }
            int code = client.executeMethod(method);
            // Any status other than 200, or a 200 with a blank body, falls through to the log
            // below and ends with a null body.
            if (code == 200) {
                String response = method.getResponseBodyAsString();
                long endTime = System.currentTimeMillis();
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + (endTime - startTime) + StringLookup.lookup(""));
                if (response != null && response.trim().length() > 0) {
                    Logger.log(StringLookup.lookup(""), response);
                    return new HttpResponse(response);
                }
            }

            Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + code);

        } catch (Exception e) {
            // Network, timeout and any other exceptions are printed and end in a null-bodied
            // response.
            e.printStackTrace();
        }
        return new HttpResponse(null);
    }
}
