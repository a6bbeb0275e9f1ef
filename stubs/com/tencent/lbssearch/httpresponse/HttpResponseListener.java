/*
 * Stand-in for the Tencent place-search client's response listener (com.tencent.lbssearch.httpresponse).
 */
package com.tencent.lbssearch.httpresponse;

import org.apache.http.Header;

public interface HttpResponseListener {

    void onSuccess(int statusCode, Header[] headers, BaseObject response);

    void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
