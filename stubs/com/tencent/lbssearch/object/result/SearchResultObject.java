/*
 * Stand-in for the Tencent place-search client's search result (com.tencent.lbssearch.object.result).
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class SearchResultObject extends BaseObject {

    /** One place found. */
    public static class SearchResultData {
        public String title;
        public String address;
        public Location location;
    }

    public List<SearchResultData> data;
}
