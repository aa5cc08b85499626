/*
 * Location value built from one of three AMap SDK result types or from a bare name string, with
 * each constructor filling a different subset of fields. Fields that a source does not supply stay
 * at their defaults: 0.0 for coordinates and null for strings. A GeoNode made from a name alone
 * therefore reads as position 0.0, 0.0.
 */
package com.alvovik.account.node;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;

import java.io.Serializable;

public class GeoNode implements Serializable {
    // 基本信息
    private double longitude;
    private double latitude;
    private String cityCode;
    // 聚合信息
    private String address;
    private String name;
    private String province;
    private String city;
    private String district;

    public GeoNode() {

    }

    public GeoNode(AMapLocation location) {
        // A null location leaves every field at its default instead of throwing.
        if (location == null) return;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        cityCode = location.getCityCode();
        province = location.getProvince();
        city = location.getCity();
        district = location.getDistrict();
        name = location.getAddress();
        // address joins the street and street number with no separator, while name takes the full
        // address text.
        address = location.getStreet() + location.getStreetNum();
    }

    public GeoNode(PoiItem item) {
        // Only the coordinates, city code, snippet, title and province come from a POI item; city
        // and district stay null.
        if (item == null) return;
        latitude = item.getLatLonPoint().getLatitude();
        longitude = item.getLatLonPoint().getLongitude();
        cityCode = item.getCityCode();
        address = item.getSnippet();// 具体地址
        name = item.getTitle();
        province = item.getProvinceName();
    }

    public GeoNode(Tip item, String mCurrentCityCode) {
        // The city code is not read from the tip; it is taken from the caller's current city code.
        if (item == null) return;
        latitude = item.getPoint().getLatitude();
        longitude = item.getPoint().getLongitude();
        address = item.getAddress();// 具体地址
        name = item.getName();
        cityCode = mCurrentCityCode;
    }

    public GeoNode(String locationString) {
        name = locationString;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
