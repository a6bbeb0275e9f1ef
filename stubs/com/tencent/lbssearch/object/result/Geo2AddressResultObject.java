/*
 * Stand-in for the Tencent place-search client's reverse-geocoding result (com.tencent.lbssearch.object.result).
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {

    /** The address found. */
    public static class ReverseAddressResult {
        public String address;
    }

    public ReverseAddressResult result;
}
