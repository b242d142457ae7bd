// Stand-in for the Baidu location SDK (com.baidu.location), plain, not rebuilt: one location fix as
// the stand-in LocationClient reports it.
package com.baidu.location;

/**
 * Immutable: every value is fixed by the constructor and only read through getters, unlike Baidu's
 * BDLocation, which also has setters.
 */
public class BDLocation {
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String addrStr;

    public BDLocation(int locType, double latitude, double longitude, String country, String province, String city,
                      String district, String addrStr) {
        this.country = country;
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
