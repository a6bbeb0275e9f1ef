/*
 * Stand-in for the Tencent location SDK's location fix (com.tencent.a.a, under the app's names): b() latitude,
 * c() longitude, e() the address, f() the province, g() the city, h() the district. This stand-in never makes one.
 */
package com.tencent.a.a;

public class c {

    private final double latitude;
    private final double longitude;
    private final String address;
    private final String province;
    private final String city;
    private final String district;

    public c(double latitude, double longitude, String address, String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public double b() {
        return latitude;
    }

    public double c() {
        return longitude;
    }

    public String e() {
        return address;
    }

    public String f() {
        return province;
    }

    public String g() {
        return city;
    }

    public String h() {
        return district;
    }
}
