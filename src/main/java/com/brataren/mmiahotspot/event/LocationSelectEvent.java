/*
 * Immutable event carrying two Strings, a name and a city. Both go through one constructor, so
 * swapping the arguments compiles silently.
 */
package com.brataren.mmiahotspot.event;

/**
 * EventBus 事件：选定的位置（地点名和所在地址）。
 */
public class LocationSelectEvent {

    private final String locationName;
    private final String locationCity;

    public LocationSelectEvent(String locationName, String locationCity) {
        this.locationName = locationName;
        this.locationCity = locationCity;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationCity() {
        return locationCity;
    }
}
