/*
 * Holds one day of a sign-in reward list: the day label, gold amount, multiplier and whether the
 * reward was received.
 */
package com.brataren.mmiahotspot.bean;

public class SignListBean {
    private String day;
    private int gold;
    /**
     * Per the note, a multiple of 2 takes the full display, while 1 or the int default 0 takes the
     * other display.
     */
    private int multiple;//倍数，如果大于1则百分之百显示， 如果不大于1，则显示celegold
    private boolean receive;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isReceive() {
        return receive;
    }

    public void setReceive(boolean receive) {
        this.receive = receive;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }
}
