/*
 * Stand-in for the Tencent map SDK's marker options (com.tencent.mapsdk.raster.model.MarkerOptions).
 */
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {

    LatLng position;
    String title;
    BitmapDescriptor icon;
    float anchorU;
    float anchorV;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }
}
