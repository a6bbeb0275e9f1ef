/*
 * Sends HTTP requests with Apache Commons HttpClient and wraps each result in an HttpResponse.
 * doGet appends an encoded query built by buildQuery to the URL, and the post helpers send a raw
 * byte body. postForm and uploadForm build a multipart body from a map whose values may be text,
 * files, file arrays or a FilePartList, and uploadForm also reports upload progress through a
 * Callback. Each call creates a new HttpClient with this instance's 20-second timeouts, and the
 * cookie field, when set, goes out as a header on multipart requests. A non-200 status, an
 * exception or an empty multipart reply all end in an HttpResponse built from null.
 */
package frame.net;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.callback.Callback;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.d.multipart.FilePartList;
import frame.d.multipart.HttpResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.http.HttpHost;
import org.json.JSONObject;

public class HttpUtil
{
    /**
     * Milliseconds passed to setConnectionManagerTimeout, which limits how long the client waits
     * to obtain a connection from its connection manager.
     */
    private int connectTimeout = 20000;
    /**
     * When true, doGet and postBytes set up the client and then return an HttpResponse built from
     * null without sending; the multipart senders never read it.
     */
    private Boolean offline = false; 
    
    /**
     * Socket read timeout in milliseconds, passed to setSoTimeout.
     */
    private int readTimeout = 20000;

    /**
     * Sent as a request header only by sendRequest and sendMultipart, and only when it is not
     * null.
     */
    public String cookie;

    public HttpUtil()
    {
        super();
    }
    public HttpUtil(Boolean offline)
    {
        this.offline = offline;
    }

   

    public HttpResponse doGet(String aUrl, Map<String, String> aParam)
    {
        // A null or empty map gives "", which leaves the URL unchanged.
        String param = buildQuery(aParam);

        if (param != null && param.length() > 0)
        {
            // If the URL already ends with either looked-up suffix, the query is appended
            // directly; otherwise a looked-up separator is inserted first.
            if (aUrl.endsWith(StringLookup.lookup("")) || aUrl.endsWith(StringLookup.lookup("")))
            {
                aUrl += param;
            } else
            {
                aUrl += StringLookup.lookup("") + param;
            }
        }

        try
        {
            org.apache.commons.httpclient.methods.GetMethod httpGet = new org.apache.commons.httpclient.methods.GetMethod(aUrl);
            HttpClient httpClient = new HttpClient();
            
            // A proxy is set only when a stored host preference is non-empty; its port comes from
            // a stored int preference.
            if(!TextUtils.isEmpty(PrefUtils.loadString(StringLookup.lookup("")))){
                HttpHost proxyHost= new HttpHost(PrefUtils.loadString(StringLookup.lookup("")), PrefUtils.loadInt(StringLookup.lookup("")));
                httpClient.getParams().setParameter(StringLookup.lookup(""), proxyHost);
            }
            httpClient.getParams().setConnectionManagerTimeout(connectTimeout);
            httpClient.getParams().setSoTimeout(readTimeout);
            // Checked after the client is set up, so an offline instance still reads the proxy
            // preferences but never executes the request.
            if(offline){
                return new HttpResponse(null);
            }
            int statusCode = httpClient.executeMethod(httpGet);
            // Only status 200 returns a body; any other status is logged and falls through to the
            // null response below.
            if (statusCode == 200)
            {
                String response = httpGet.getResponseBodyAsString();
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + response);
                return new HttpResponse(response);
            } else
            {
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("")+ statusCode);
            }
        } catch (Exception e)
        {
            // Any exception, including timeouts, is printed and logged, and the method then
            // returns the null response.
            e.printStackTrace();
            Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + e.getMessage());
        }

        return new HttpResponse(null);

    }

    /**
     * Each entry with a non-null key and value is written as the URL-encoded key, a looked-up
     * separator, the URL-encoded value and a trailing looked-up separator, and the last character
     * of the result is then dropped; the one-argument URLEncoder.encode uses the platform default
     * encoding.
     */
    public static String buildQuery(Map<String, String> map)
    {

        String param = "";

        if (map != null && map.size() > 0)
        {
            StringBuilder paramBuilder = new StringBuilder();

            for (Object o : map.entrySet())
            {
                Map.Entry entry = (java.util.Map.Entry) o;
                if (entry.getKey() != null && entry.getValue() != null)
                {
                    paramBuilder.append(URLEncoder.encode(entry.getKey().toString()) + StringLookup.lookup("") + URLEncoder.encode(entry.getValue().toString()));
                    paramBuilder.append(StringLookup.lookup(""));
                }
            }

            // When every entry was skipped the builder is empty, ampIndex is -1, and the method
            // returns "".
            int ampIndex = paramBuilder.length() - 1;
            if (ampIndex >= 0)
            {
                param = paramBuilder.substring(0, ampIndex);
            }
        }

        return param;
    }

    /**
     * The JSON is sent as its toString text through postText.
     */
    public HttpResponse postJson(String aUrl, JSONObject jsonObject)
    {
        return postText(aUrl, jsonObject.toString());
    }

    public HttpResponse postText(String aUrl, String aText)
    {
        return postTextCharset(aUrl, aText, StringLookup.lookup(""));
    }

    /**
     * Logs the URL and body, encodes the text with a looked-up charset name and posts it with a
     * looked-up content type; an unsupported charset name ends in the null response.
     */
    public HttpResponse postTextCharset(String aUrl, String aRequest, String charset)
    {
        try
        {
            Logger.log("", StringLookup.lookup("") + aUrl + StringLookup.lookup("") + aRequest);
            byte[] vBytes = aRequest.getBytes(StringLookup.lookup(""));
            return postBytes(aUrl, vBytes , StringLookup.lookup(""));
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return new HttpResponse(null);
    }
    
    /**
     * Sends aBytes as the whole request body with the given content type, using the same proxy,
     * timeout, offline and status-200 handling as doGet.
     */
    public HttpResponse postBytes(String aUrl, byte[] aBytes,String contentType)
    {
        try
        {
            org.apache.commons.httpclient.methods.PostMethod httpPost = new org.apache.commons.httpclient.methods.PostMethod(aUrl);
            org.apache.commons.httpclient.methods.ByteArrayRequestEntity requestEntity = new org.apache.commons.httpclient.methods.ByteArrayRequestEntity(aBytes, contentType);
            httpPost.setRequestEntity(requestEntity);
            HttpClient httpClient = new HttpClient();
            if(!TextUtils.isEmpty(PrefUtils.loadString(StringLookup.lookup("")))){
                HttpHost proxyHost= new HttpHost(PrefUtils.loadString(StringLookup.lookup("")), PrefUtils.loadInt(StringLookup.lookup("")));
                httpClient.getParams().setParameter(StringLookup.lookup(""), proxyHost);
            }
            httpClient.getParams().setConnectionManagerTimeout(connectTimeout);
            httpClient.getParams().setSoTimeout(readTimeout);
            if(offline){
                return new HttpResponse(null);
            }
            int statusCode = httpClient.executeMethod(httpPost);
            if (statusCode == 200)
            {
                String response = httpPost.getResponseBodyAsString();
                Logger.log(StringLookup.lookup(""),  StringLookup.lookup("") + response);
                return new HttpResponse(response);
            } else
            {
                Logger.log( StringLookup.lookup(""), StringLookup.lookup(""));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return new HttpResponse(null);
    }

    /**
     * Delegates to getDefault, so the parameters go out as a multipart body through postForm, not
     * as a query string.
     */
    public HttpResponse get(String aUrl, Map<String, String> aParam)
    {
        return getDefault(aUrl, aParam);
    }
    
    /**
     * aCharset reaches sendRequest, where it is used to build the file parts.
     */
    public HttpResponse getWithCharset(String aUrl, Map<String, String> aParam, String aCharset)
    {
        return postForm(aUrl, aParam, aCharset);
    }
    
    public HttpResponse getDefault(String aUrl, Map aParam)
    {
        return postForm(aUrl, aParam,StringLookup.lookup(""));
    }


    /**
     * The looked-up request type is compared in sendRequest to choose between PUT and
     * UrlPostMethod.
     */
    public HttpResponse postForm(String aUrl, Map aParam,String charset)
    {
        
        return sendRequest(StringLookup.lookup(""), aUrl, aParam,charset);
    }

    /**
     * Builds a multipart body from params and sends it; unlike doGet and postBytes, it sets no
     * proxy and does not check offline.
     */
    private HttpResponse sendRequest(String requestType, String url, Map params, String charset)
    {
        long l = System.currentTimeMillis();
        try
        {
            org.apache.commons.httpclient.methods.EntityEnclosingMethod httpMethod = null;
            
            // Only a requestType equal to this looked-up name gives a PutMethod; any other value
            // gives a UrlPostMethod.
            if (StringLookup.lookup("").equals(requestType))
            {
                httpMethod = new org.apache.commons.httpclient.methods.PutMethod(url);
            } else
            {
                httpMethod = new UrlPostMethod(url);
            }
            List<org.apache.commons.httpclient.methods.multipart.Part> parts = new ArrayList<org.apache.commons.httpclient.methods.multipart.Part>();                                                                    

            for (Object key : params.keySet())
            {
                // Null keys and null values are skipped, and every key must be a String or the
                // cast throws and the method returns the null response.
                if (key == null)
                {
                    continue;
                }

                String vField = (String) key;
                Object vValue = params.get(vField);

                if (vValue == null)
                {
                    continue;
                }

                // Value types are matched with getClass() ==, so a subclass of File or
                // FilePartList falls through to the text branch and is sent as its toString.
                if (vValue.getClass() == FilePartList.class)
                {
                    // A FilePartList contributes its own parts, so vField is not used for them.
                    parts.addAll(((FilePartList) vValue).getParts());
                } else if (vValue.getClass() == File.class)
                {
                    parts.add(FilePartList.createFilePart(vField, (File) vValue, charset));
                } else if (vValue.getClass() == File[].class)
                {
                    File[] vFiles = (File[]) vValue;
                    if (vFiles == null || vFiles.length <= 0)
                    {
                        continue;
                    }
                    // Example: {"avatar": fileA, "imgs": [fileB, null, fileC], "n": 3} gives four
                    // parts: one file part for avatar, two parts named imgs for fileB and fileC
                    // with the null skipped, and a text part for n.
                    for (int vInd = 0; vInd < vFiles.length; vInd++)
                    {
                        File vFile = vFiles[vInd];
                        if (vFile == null)
                        {
                            continue;
                        }
                        parts.add(FilePartList.createFilePart(vField, vFile, charset));
                    }
                } else
                {
                    parts.add(new TextPart(vField, vValue.toString()));
                }
            }
            // The list is copied into an array because MultipartRequestEntity takes a Part[]; a
            // map with no usable entries gives a zero-length array and a body with no parts.
            org.apache.commons.httpclient.methods.multipart.Part[] vTempParams = new org.apache.commons.httpclient.methods.multipart.Part[parts.size()];

            if (parts.size() > 0)
            {
                for (int i = 0; i < parts.size(); i++)
                {
                    vTempParams[i] = parts.get(i);
                }
            }
            if(cookie!=null){
                Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                httpMethod.setRequestHeader(StringLookup.lookup(""), ""+cookie);
            }
            org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity vRequestEntity = new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(vTempParams, httpMethod.getParams());
            httpMethod.setRequestEntity(vRequestEntity);
            HttpClient vClient = new HttpClient();
            
            vClient.getParams().setConnectionManagerTimeout(connectTimeout);
            vClient.getParams().setSoTimeout(readTimeout);  
            int vStatusCode = vClient.executeMethod(httpMethod);
            // A 200 reply whose body is null or only whitespace also becomes the null response.
            if (vStatusCode == 200)
            {
                String response=  httpMethod.getResponseBodyAsString();
                Logger.log( StringLookup.lookup(""), StringLookup.lookup("")+response);
                // l and l2 are wall-clock milliseconds, and their difference is logged as the
                // request's elapsed time.
                long l2 = System.currentTimeMillis();
                Logger.log( StringLookup.lookup(""), StringLookup.lookup("")+ url+StringLookup.lookup("")+l2);             
                Logger.log( StringLookup.lookup(""), StringLookup.lookup("")+ (l2-l)+StringLookup.lookup(""));
                if(response!=null && response.trim().length()>0){
                    return new HttpResponse(response);
                }else{
                    return new HttpResponse(null);
                }
            } else
            {
                Logger.log( StringLookup.lookup(""), StringLookup.lookup("")+vStatusCode);
            }
        } catch (Exception e)
        {
            Logger.log( StringLookup.lookup(""),""+e);
            e.printStackTrace();
            Logger.log( StringLookup.lookup(""), StringLookup.lookup(""));
        }

        return new HttpResponse(null);
    }
    
    /**
     * Commons HttpClient uses getName() as the method token in the request line, so this post is
     * sent under the looked-up name.
     */
    class UrlPostMethod extends org.apache.commons.httpclient.methods.PostMethod
    {
        public UrlPostMethod(String url)
        {
            super(url);
        }

        @Override
        public String getName()
        {
            return StringLookup.lookup("");
        }
    } 
    
    /**
     * Builds the same multipart body as postForm, but reports progress to callback while the body
     * is sent.
     */
    public HttpResponse uploadForm(String aUrl, Map aParam,String charset,final Callback callback)
    {
        
        return sendMultipart(StringLookup.lookup(""), aUrl, aParam,charset,callback);
    }
    
    /**
     * Instance fields written by sendMultipart: contentLength feeds the progress listener, and
     * statusCode keeps the last upload's status, so each call overwrites the values of the one
     * before.
     */
    long contentLength=0;
    int statusCode;
    private HttpResponse sendMultipart(String requestType, String url, Map params, String charset, final Callback callback)
    {
        // -100 marks that no status arrived; it stays if an exception is thrown before
        // executeMethod returns.
        this.statusCode=-100;
        long l = System.currentTimeMillis();
        try
        {
            org.apache.commons.httpclient.methods.EntityEnclosingMethod httpMethod = null;
            if (StringLookup.lookup("").equals(requestType))
            {
                httpMethod = new org.apache.commons.httpclient.methods.PutMethod(url);
            } else
            {
                httpMethod = new UrlPostMethod(url);
            }

            // Parts are built exactly as in sendRequest: null keys and values are skipped, file
            // arrays give one part per non-null file, and other values become TextParts.
            List<org.apache.commons.httpclient.methods.multipart.Part> parts = new ArrayList<org.apache.commons.httpclient.methods.multipart.Part>();
            for (Object key : params.keySet())
            {
                if (key == null)
                {
                    continue;
                }

                String vField = (String) key;
                Object vValue = params.get(vField);

                if (vValue == null)
                {
                    continue;
                }

                if (vValue.getClass() == FilePartList.class)
                {
                    parts.addAll(((FilePartList) vValue).getParts());
                } else if (vValue.getClass() == File.class)
                {
                    parts.add(FilePartList.createFilePart(vField, (File) vValue, charset));
                } else if (vValue.getClass() == File[].class)
                {
                    File[] vFiles = (File[]) vValue;
                    if (vFiles == null || vFiles.length <= 0)
                    {
                        continue;
                    }
                    for (int vInd = 0; vInd < vFiles.length; vInd++)
                    {
                        File vFile = vFiles[vInd];
                        if (vFile == null)
                        {
                            continue;
                        }
                        parts.add(FilePartList.createFilePart(vField, vFile, charset));
                    }
                } else
                {
                    parts.add(new TextPart(vField, vValue.toString()));
                }
            }
            org.apache.commons.httpclient.methods.multipart.Part[] vTempParams = new org.apache.commons.httpclient.methods.multipart.Part[parts.size()];

            if (parts.size() > 0)
            {
                for (int i = 0; i < parts.size(); i++)
                {
                    vTempParams[i] = parts.get(i);
                }
            }
            if(cookie!=null){
                Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                httpMethod.setRequestHeader(StringLookup.lookup(""), ""+cookie);
            }

            ProgressMultipartEntity multPart = new ProgressMultipartEntity(vTempParams, httpMethod.getParams(),new ProgressMultipartEntity.ProgressListener() {
                
                @Override
                public void onProgress(long sinceLength)
                {
                    // Example: 512 of 2048 gives 25.0 and reports 25; the int cast truncates, so
                    // 99.9 reports 99, and a contentLength of 0 makes the float division infinite
                    // or NaN.
                    float p=(sinceLength+0f)/contentLength*100f; 
                    int i=(int)p;
                    callback.onProgress(i);
                }
            });
            // Set after the listener is created but before the request runs; the listener reads
            // the field each time it is called, so it sees this value.
            contentLength=multPart.getContentLength();
            httpMethod.setRequestEntity(multPart);
            HttpClient vClient = new HttpClient();
            
            vClient.getParams().setConnectionManagerTimeout(connectTimeout);
            vClient.getParams().setSoTimeout(readTimeout);
            
            // The status is kept in the field as well, so it can still be read after the method
            // returns.
            statusCode = vClient.executeMethod(httpMethod);
            
            if (statusCode == 200)
            {
                String response = httpMethod.getResponseBodyAsString();
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + response);
                long l2 = System.currentTimeMillis();
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + url
                        + StringLookup.lookup("") + l2);
                Logger.log( StringLookup.lookup(""), StringLookup.lookup("")+ (l2 - l)
                        + StringLookup.lookup(""));
                if (response != null && response.trim().length() > 0)
                {
                    return new HttpResponse(response);
                } else
                {
                    return new HttpResponse(null);
                }
            } else
            {
                Logger.log(StringLookup.lookup(""),
                        StringLookup.lookup("") + statusCode);
            }
        } catch (Exception e)
        {
            // Exceptions are printed and logged, and the method returns the null response with
            // statusCode still -100 or the last status received.
            e.printStackTrace();
            Logger.log(StringLookup.lookup(""),
                    StringLookup.lookup(""));
        }

        return new HttpResponse(null);
    }

    /**
     * A StringPart with its charset set to a looked-up name; both multipart senders use it for
     * every value that is not a file or FilePartList.
     */
    class TextPart extends org.apache.commons.httpclient.methods.multipart.StringPart
    {

        public TextPart(String name, String value)
        {
            super(name, value);
            setCharSet(StringLookup.lookup(""));
        }

    }
}
