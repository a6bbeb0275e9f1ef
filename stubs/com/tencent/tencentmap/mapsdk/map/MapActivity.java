/*
 * Stand-in for the Tencent map SDK's activity base (com.tencent.tencentmap.mapsdk.map.MapActivity): a plain
 * Activity; the map renderer it would drive is not here.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
