/*
 * Stand-in for the Tencent map SDK's marker icon (com.tencent.mapsdk.raster.model.BitmapDescriptor).
 */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
}
