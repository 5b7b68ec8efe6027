/*
 * Static helpers that check whether GPS or network location is switched on, open the system
 * location settings, run one shared location request and turn coordinates into address text
 * through Geocoder. requestLocation stores the LocationManager and the caller's callback in static
 * fields, hands over the last known fix at once, and registers one shared LocationListenerImpl.
 * That listener forwards its events to whatever callback is stored when they arrive. stopLocation
 * unregisters the listener and drops the manager, while getAddress feeds the three string getters,
 * which turn a failed lookup into "unknown".
 */
package com.brataren.mmiahotspot.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 应用清理者
 * 1：地理位置(使用GPS进行定位)
 */
public class AppCleaner {
    private static final boolean DEBUG = false;
    private static LocationManager locationManager;// 位置管理者
    /**
     * Created on the first requestLocation after start or after stopLocation, and set back to null
     * by stopLocation; every request registers this same object.
     */
    private static LocationListenerImpl gpsListener;// gps位置监听
    /**
     * Read by LocationListenerImpl when each event arrives, so a later requestLocation with a
     * different callback redirects updates already registered; stopLocation leaves it set.
     */
    private static LocationListener locationCallback;// 位置更新回调
    private AppCleaner() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * gps是否打开
     *
     * @param context 上下文
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isGpsEnabled(Context context) {
        // A fresh LocationManager is fetched on each call, so these checks do not depend on the
        // static locationManager set by requestLocation.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 网络定位是否打开
     *
     * @param context 上下文
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isNetworkEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 定位是否打开
     *
     * @param context 上下文
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either provider is on, so a device with only network location enabled passes
        // even though GPS is off.
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 打开位置设置界面
     *
     * @param context 上下文
     */
    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets the settings screen start from a non-Activity context such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 请求定位，定位结果会同步返回
     *
     * @param context    Context
     * @param minTime   时间刷新率
     * @param minDistance  距离刷新率
     * @param myCallback 回调
     */
    public static boolean requestLocation(Context context, long minTime, long minDistance, LocationListener myCallback) {
        // A null callback returns false before any static state is touched, so an earlier request
        // keeps its manager and callback.
        if (myCallback == null) {
            return false;
        }

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The manager and callback are stored before the enabled and permission checks, so even a
        // call that then returns false replaces the callback used by a listener already
        // registered.
        locationCallback = myCallback;

        if (!isLocationEnabled(context)) {//如果GPS或网络定位开关都没有打开
            return false;
        }

        // Picks the best provider among those currently enabled that fits createCriteria's coarse,
        // low-power, no-cost rules; the same provider name is used for the last known fix and for
        // the updates.
        String provider = locationManager.getBestProvider(createCriteria(), true);
        // Either fine or coarse location permission is enough; with neither granted the method
        // returns false without reading a location or registering for updates.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        Location location = locationManager.getLastKnownLocation(provider);// 首先获取当前位置

        if (location != null) {
            // The cached fix is delivered synchronously on the calling thread before updates are
            // registered; with no cached fix this call is skipped and only later onLocationUpdate
            // calls arrive.
            myCallback.onLastKnownLocation(location);
        }

        // Both branches register the one shared listener with the new minTime and minDistance; the
        // branch only decides whether it must be created first, and the long minDistance is
        // widened to the float the platform method takes.
        if (gpsListener == null) {
            gpsListener = new LocationListenerImpl();
            locationManager.requestLocationUpdates(provider, minTime, minDistance, gpsListener);
        } else {
            locationManager.requestLocationUpdates(provider, minTime, minDistance, gpsListener);
        }

        return true;
    }

    /**
     * 停止定位，调用之后，不会在回调
     */
    public static void stopLocation() {
        // Does nothing unless requestLocation got past its null-callback check; after this call
        // the next requestLocation creates a new listener.
        if (locationManager != null) {
            if (gpsListener != null) {
                locationManager.removeUpdates(gpsListener);
                gpsListener = null;
            }
            locationManager = null;
        }
    }

    /**
     * 获取位置服务参数
     *
     * @return Criteria
     */
    private static Criteria createCriteria() {
        Criteria criteria = new Criteria(); // Criteria类是设置定位的标准信息（系统会根据你的要求，匹配最适合你的定位供应商），一个定位的辅助信息的类
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setSpeedRequired(false);// 设置是否要求速度
        criteria.setCostAllowed(false);// 设置是否允许运营商收费
        criteria.setBearingRequired(false);// 设置是否需要方位信息
        criteria.setAltitudeRequired(false);// 设置是否需要海拔信息
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 设置对电源的需求
        return criteria;
    }

    /**
     * 获取位置信息
     *
     * @param context   上下文
     * @param latitude  纬度
     * @param longitude 精度
     * @return 位置信息
     */
    public static Address getAddress(Context context, double latitude, double longitude) {
        // Geocoder is asked for at most one result in the default locale; a null or empty list, or
        // an IOException from the lookup, leaves the result null.
        Address address = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // 返回地址信息列表
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                address = addressList.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return address;
    }

    /**
     * 获取国家名
     *
     * @param context   上下文
     * @param latitude  纬度
     * @param longitude 精度
     * @return 国家名
     */
    public static String getCountryName(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        // Only a null Address becomes "unknown"; an Address whose country field is unset still
        // yields null here.
        return address == null ? "unknown" : address.getCountryName();
    }

    /**
     * 获取城市名
     *
     * @param context   上下文
     * @param latitude  纬度
     * @param longitude 精度
     * @return 城市名
     */
    public static String getLocality(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        return address == null ? "unknown" : address.getLocality();
    }

    /**
     * 获取地址信息
     *
     * @param context   上下文
     * @param latitude  纬度
     * @param longitude 精度
     * @return 地址信息
     */
    public static String getAddressLine(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        return address == null ? "unknown" : address.getAddressLine(0);
    }

    /**
     * 位置更新回调接口
     */
    public interface LocationListener {

        /**
         * 最后的已知位置
         *
         * @param location 位置
         */
        void onLastKnownLocation(Location location);

        /**
         * Gps状态改变
         *
         * @param provider Provider
         * @param status   状态
         * @param extras   bundle
         */
        void onGpsStatus(String provider, int status, Bundle extras);

        /**
         * 位置发生变化
         *
         * @param location 位置
         */
        void onLocationUpdate(Location location);
    }

    /**
     * 位置更新监听
     */
    private static class LocationListenerImpl implements android.location.LocationListener {
        /**
         * Forwards each fix to the callback in the static locationCallback; when that field is
         * null the update is dropped.
         */
        @Override
        public void onLocationChanged(Location location) {
            if (locationCallback != null) {
                locationCallback.onLocationUpdate(location);
            }
        }

        /**
         * 位置服务状态
         * status：当前GPS状态
         * OUT_OF_SERVICE：服务区外状态
         * TEMPORARILY_UNAVAILABLE：暂停服务状态
         * AVAILABLE：可见状态
         *
         * @param provider Provider
         * @param status   status
         * @param extras   extras
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // The raw status is forwarded first; the switch below only writes debug logs, which
            // LogUtils emits only while its logging is enabled.
            if (locationCallback != null) {
                locationCallback.onGpsStatus(provider, status, extras);
            }

            switch (status) {
                case LocationProvider.AVAILABLE:
                    LogUtils.debug("onStatusChanged", "当前GPS状态为可见状态");
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    LogUtils.debug("onStatusChanged", "当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    LogUtils.debug("onStatusChanged", "当前GPS状态为暂停服务状态");
                    break;

                default:
                    break;
            }
        }

        /**
         * Provider enable and disable events are not forwarded to the callback.
         */
        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
