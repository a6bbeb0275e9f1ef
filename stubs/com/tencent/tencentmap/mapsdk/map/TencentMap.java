/*
 * Stand-in for the Tencent map SDK's map (com.tencent.tencentmap.mapsdk.map.TencentMap): it holds its centre,
 * zoom and markers; no tiles are drawn.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng center;
    private int zoom;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }


    public void setCenter(LatLng center) {
        this.center = center;
    }


    public void animateTo(LatLng center) {
        this.center = center;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }
}
