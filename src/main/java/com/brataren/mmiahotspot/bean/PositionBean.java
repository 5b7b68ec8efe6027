/*
 * Place entry with a name, an address, a city and a choice flag. Unlike city, both name and addr
 * have setters, so they can be changed in place. choice defaults to false.
 */
package com.brataren.mmiahotspot.bean;

public class PositionBean {
    private String addr;
    private String city;
    private String name;
    private boolean choice;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
