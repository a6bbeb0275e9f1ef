/*
 * Stand-in for the Tencent map SDK's marker icon factory (com.tencent.mapsdk.raster.model).
 */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
