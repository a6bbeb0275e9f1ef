/*
 * Stand-in for the Tencent place-search client's result base class (com.tencent.lbssearch.httpresponse).
 */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
