/*
 * Holds one chosen region as six strings, a name and a code each for province, city and district,
 * and moves it across a Parcel. The Parcel constructor must read back exactly the order that
 * writeToParcel writes.
 */
package com.pelrivex.hr.hongri.utils.address;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked region: province, city and district, each with its area code. Passed between screens
 * as the Parcelable extra "city".
 */
public class City implements Parcelable {
    private String province;
    private String city;
    private String district;
    private String provinceCode;
    private String cityCode;
    private String districtCode;

    public City() {
    }

    /**
     * Reads the six strings in the same order writeToParcel writes them; changing only one of the
     * two orders would swap fields on the receiving side.
     */
    protected City(Parcel in) {
        province = in.readString();
        city = in.readString();
        district = in.readString();
        provinceCode = in.readString();
        cityCode = in.readString();
        districtCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the format the Parcel constructor expects; writeString also carries
        // null strings, so unset fields arrive as null.
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(provinceCode);
        dest.writeString(cityCode);
        dest.writeString(districtCode);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Parcelable requires this so the system can rebuild City instances, and arrays of them, from
     * a Parcel.
     */
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }
}
