/*
 * Stand-in for the Tencent place-search web-service client (com.tencent.lbssearch.TencentSearch), which no
 * registry serves. The web service is not reached from here: every request reports failure to its listener.
 */
package com.tencent.lbssearch;

import android.content.Context;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;

public class TencentSearch {

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        fail(listener);
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        fail(listener);
    }

    private static void fail(HttpResponseListener listener) {
        listener.onFailure(0, null, "place-search service not reachable", null);
    }
}
