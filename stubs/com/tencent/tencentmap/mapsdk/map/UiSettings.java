/*
 * Stand-in for the Tencent map SDK's gesture and control settings (com.tencent.tencentmap.mapsdk.map).
 */
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {

    int scaleViewPosition;
    boolean zoomGesturesEnabled = true;

    public void setScaleViewPosition(int position) {
        scaleViewPosition = position;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
