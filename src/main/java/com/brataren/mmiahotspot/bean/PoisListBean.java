/*
 * Place entry with a name, an address and a city. The choice flag is the only field that setChoice
 * can change after creation.
 */
package com.brataren.mmiahotspot.bean;

public class PoisListBean {
    private String addr;
    private String city;
    private String name;
    private boolean choice;

    public String getAddr() {
        return addr;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
