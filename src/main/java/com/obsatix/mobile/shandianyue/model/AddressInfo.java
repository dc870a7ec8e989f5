/*
 * Holds one postal address as four unchecked strings. Only city and address can be read back;
 * nickname and zip code have setters but no getters in this class.
 */
package com.obsatix.mobile.shandianyue.model;

public class AddressInfo {

    private String nickname;
    private String city;
    private String address;
    private String zipCode;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
