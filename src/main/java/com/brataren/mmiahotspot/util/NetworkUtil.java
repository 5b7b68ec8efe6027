/*
 * Stateless queries over the device's connectivity, Wi-Fi and telephony services, plus helpers
 * that open settings screens. getNetworkType is the core classifier: it reads the active network's
 * type and mobile subtype and returns one of the TYPE_ codes. getNetworkTypeName turns that code
 * into a label and getNetworkTypeCode remaps it for Wi-Fi. Each check reads the services afresh,
 * so results reflect the moment of the call, and the checks differ on what counts as connected,
 * from any active network info existing to a network being in CONNECTED state.
 */
package com.brataren.mmiahotspot.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {

    /**
     * Codes returned by getNetworkType; TYPE_NONE means no active network or one that is not
     * available, and TYPE_OTHER covers both unknown mobile subtypes and networks that are neither
     * Wi-Fi nor mobile.
     */
    public final static int TYPE_NONE = -1;
    public final static int TYPE_WIFI = 1;
    public final static int TYPE_2G = 2;
    public final static int TYPE_3G = 3;
    public final static int TYPE_4G = 4;
    public final static int TYPE_OTHER = 5;

    public static final String WIFI_LABEL = "WiFi";

    /**
     * The tag is the simple name of NetworkInfo, so these log lines appear under "NetworkInfo".
     */
    private static final String TAG = NetworkInfo.class.getSimpleName();

    /**
     * Raw mobile subtype numbers compared with NetworkInfo.getSubtype in getNetworkType next to
     * the TelephonyManager constants.
     */
    private static final int SUBTYPE_TD_SCDMA = 17;
    private static final int SUBTYPE_IWLAN = 18;
    private static final int SUBTYPE_GSM = 16;

    public static void openWirelessSettings(Context cxt) {
        // Above API 10 the general settings screen opens; on older releases the wireless settings
        // screen opens.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            cxt.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            cxt.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network; both callers check for that before reading it.
        return connectivity.getActiveNetworkInfo();
    }

    /**
     * Scans every network the manager reports, not just the active one, and returns true as soon
     * as one is in CONNECTED state; a null context, null manager or empty list gives false.
     */
    public static boolean hasConnectedNetwork(Context aContext) {
        if (aContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) aContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            LogUtils.warn(TAG, "couldn't get connectivity manager");
        } else {
            NetworkInfo[] ni = cm.getAllNetworkInfo();
            if (ni != null) {
                for (NetworkInfo info : ni) {
                    if (info != null) {
                        if (info.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    // 判断移动网络是否处于漫游状态
    public static boolean isMobileRoaming(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            LogUtils.warn(TAG, "couldn't get connectivity manager");
        } else {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Roaming is reported only while the active network is mobile; on Wi-Fi this returns
            // false even if the phone's mobile link is roaming.
            if (ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null && tm.isNetworkRoaming()) {
                    LogUtils.verbose(TAG, "network is roaming");
                    return true;
                } else {
                    LogUtils.verbose(TAG, "network is not roaming");
                }
            } else {
                LogUtils.verbose(TAG, "not using mobile network");
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context aContext) {
        ConnectivityManager cm = (ConnectivityManager) aContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        // All three must hold: an active network exists, it is connected, and its type is Wi-Fi.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if ((ni == null)) {
            return false;
        }

        if (!ni.isConnected()) {
            return false;
        }

        if (ni.getType() != ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        return true;
    }

    public static boolean is4G(Context aContext) {
        NetworkInfo ni = getActiveNetworkInfo(aContext);
        if (ni == null) {
            return false;
        }

        // Counts only subtype 13 on an available active network; IWLAN, which getNetworkType maps
        // to TYPE_4G, returns false here.
        if (ni.isAvailable()) {
            int subType = ni.getSubtype();
            // NETWORK_TYPE_LTE
            if (subType == 13) {
                return true;
            }

        }

        return false;
    }

    public static boolean isCmwap(Context aContext) {
        ConnectivityManager cm = (ConnectivityManager) aContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if ((ni == null)) {
            return false;
        }
        // The raw extra info is compared with "cmwap"; isWapProxy instead normalizes and
        // lowercases it and accepts four names.
        if (StringUtil.isEqual(ni.getExtraInfo(), "cmwap"))
            return true;
        return false;
    }

    public static String getWifiSsid(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();

        // Returns "" when no connection info is available; otherwise the SSID as the platform
        // reports it, which for a UTF-8 name is wrapped in double quotes.
        if (info == null) {
            return "";
        } else {
            return info.getSSID();
        }
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tel = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if (tel != null) {
            return tel.getNetworkOperatorName();
        }
        // Null here, and -1 in getPhoneType below, signal that the telephony service could not be
        // obtained.
        return null;
    }

    public static int getPhoneType(Context context) {
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tel != null) {
            return tel.getPhoneType();
        }
        return -1;
    }

    public static int getNetworkType(final Context context) {
        NetworkInfo ni = getActiveNetworkInfo(context);
        // An active network that exists but is not available is treated the same as none and
        // yields TYPE_NONE.
        if (ni == null || !ni.isAvailable()) {
            return TYPE_NONE;
        }
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (ni.getSubtype()) {
                case SUBTYPE_GSM:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return TYPE_2G;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case SUBTYPE_TD_SCDMA:
                    return TYPE_3G;
                // 4G
                case TelephonyManager.NETWORK_TYPE_LTE:
                case SUBTYPE_IWLAN:
                    return TYPE_4G;
                // Unrecognized subtypes fall back to the subtype name, compared without case: a
                // name of "wcdma" gives TYPE_3G, anything else TYPE_OTHER.
                default:
                    String subTypeName = ni.getSubtypeName();
                    if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                            || subTypeName.equalsIgnoreCase("WCDMA")
                            || subTypeName.equalsIgnoreCase("CDMA2000")) {
                        return TYPE_3G;
                    } else {
                        return TYPE_OTHER;
                    }
            }
        }
        // Reached for an available active network that is neither Wi-Fi nor mobile.
        return TYPE_OTHER;
    }

    public static String getNetworkTypeName(final Context context) {
        // The switch assigns in every case including default, so this initial value is always
        // replaced; TYPE_OTHER, like any unlisted code, maps to "NETWORK_UNKNOWN".
        String networkType = "NETWORK_NO";
        switch (getNetworkType(context)) {
            case TYPE_NONE:
                networkType = "NETWORK_NO";
                break;
            case TYPE_WIFI:
                networkType = "NETWORK_WIFI";
                break;
            case TYPE_2G:
                networkType = "NETWORK_2G";
                break;
            case TYPE_3G:
                networkType = "NETWORK_3G";
                break;
            case TYPE_4G:
                networkType = "NETWORK_4G";
                break;
            default:
                networkType = "NETWORK_UNKNOWN";
                break;
        }
        return networkType;
    }

    public static Boolean isMobileNetwork(final Context context) {
        Boolean isMobile = false;
        // Wi-Fi wins even when mobile data is also up; without Wi-Fi, only the GPRS, EDGE and CDMA
        // radio types count as mobile here, so a 3G or LTE link returns false.
        if (isWifiConnected(context)) {
            isMobile = false;
        } else {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (tel != null) {
                switch (tel.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        isMobile = true;
                        break;
                    default:
                        isMobile = false;
                        break;
                }
            }
        }

        return isMobile;
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback address in the order interfaces and their addresses
            // are enumerated, which may be IPv6 or link-local; with no such address, or if the
            // enumeration fails, the result is null.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            LogUtils.error("getLocalIpAddress", ex.toString());
        } catch (Exception e) {
            LogUtils.error("getLocalIpAddress", e.toString());
        }
        return null;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
    }

    public static boolean isWapProxy(Context aContext) {
        ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        String exrtaInfoString = null;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            exrtaInfoString = StringUtil.normalize(networkInfo.getExtraInfo());
        }

        if (StringUtil.isEmpty(exrtaInfoString)) {
            return false;
        }
        // Lowercased first, so an upper-case APN name such as "UNIWAP" still matches the list
        // below.
        exrtaInfoString = exrtaInfoString.toLowerCase();
        if (exrtaInfoString.equals("cmwap") || exrtaInfoString.equals("uniwap") || exrtaInfoString.equals("3gwap") || exrtaInfoString.equals("ctwap:cdma")) {
            return true;
        }
        return false;
    }

    public static boolean isMultipleNetworksConnected(Context context) {
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(con == null)) {
            NetworkInfo[] infos = con.getAllNetworkInfo();
            int cnt = 0;
            // True only when more than one network reports isConnected, for example Wi-Fi and
            // mobile data both up gives a count of 2.
            for (int i = 0; i < infos.length; i++) {
                if (infos[i] != null)
                    if (infos[i].isConnected())
                        cnt++;
            }
            if (cnt > 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifiAndMobileConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State mobilestate = null;
        NetworkInfo.State wifiState = null;

        if (!(connectivity == null)) {
            if (!(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null)) {
                wifiState = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            }
            if (!(connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null)) {
                mobilestate = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            }

            // True only when both infos exist, Wi-Fi is in any state other than CONNECTED, and
            // mobile is CONNECTED; with both connected the result is false.
            if (!(wifiState == null) && !(mobilestate == null)) {
                if (!(NetworkInfo.State.CONNECTED == wifiState)) {
                    if (NetworkInfo.State.CONNECTED == mobilestate) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // True whenever an active network info exists, even if that network is not yet
            // connected; a null context gives false.
            return connectivity.getActiveNetworkInfo() != null;
        }
        return false;
    }

    public static int getNetworkTypeCode(Context context){
        // Wi-Fi becomes 0 while every other code passes through unchanged, e.g. TYPE_4G stays 4
        // and TYPE_NONE stays -1.
        return getNetworkType(context) == TYPE_WIFI ? 0 : getNetworkType(context);
    }

    public static String getNetworkDescription(Context context) {
        switch (getNetworkType(context)) {
            default:
                return "";
        }
    }
}
