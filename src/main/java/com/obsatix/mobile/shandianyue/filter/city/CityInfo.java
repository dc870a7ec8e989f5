/*
 * Holds one city's name, code, coordinates, pinyin and its sort and index letters, all as strings
 * and all null until set. sortLetter and letter are only written through setters here, and
 * copyFrom copies every field.
 */
package com.obsatix.mobile.shandianyue.filter.city;

/**
 * A city: a row of the city database, and the city of the session. Coordinates are kept as text.
 */
public class CityInfo {
    private String cityName;
    private String cityCode;
    private String longitude;
    private String latitude;
    private String pinyin;
    private String sortLetter;
    private String letter;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Copies the seven string fields into this object instead of replacing it, so every holder of
     * this reference sees the new city. A null other throws NullPointerException.
     */
    public void copyFrom(CityInfo other) {
        cityName = other.cityName;
        cityCode = other.cityCode;
        longitude = other.longitude;
        latitude = other.latitude;
        pinyin = other.pinyin;
        sortLetter = other.sortLetter;
        letter = other.letter;
    }
}
