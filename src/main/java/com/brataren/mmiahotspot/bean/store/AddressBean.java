/*
 * Holds one address entry: address text, id, receiver name, phone, a default flag and a selection
 * flag. Address, name and phone can be read and changed, the selection flag can only be written,
 * and the id and default flag can only be read.
 */
package com.brataren.mmiahotspot.bean.store;

public class AddressBean {
    private String address;
    private String addressId;
    private String name;
    private String phone;
    /**
     * Read through isDefault(); with no setter it keeps whatever was filled in from outside, or
     * false.
     */
    private boolean isDefault;
    /**
     * Written by setSelected but never read inside this class.
     */
    private boolean selected;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
