/*
 * Static helpers for validating mobile numbers and handling Android runtime permissions.
 * judgePhoneNums combines isMatchLength and isMobileNO and shows a toast when the number fails.
 * The check* methods query each permission on API 23 and above, collect the ungranted ones into a
 * list and a bit mask, and call requestPermissions; the grant result reaches the activity's
 * permission-result callback under that request code. The has* methods only report whether
 * permissions are held and never request them. The shared static permissionCode records the last
 * request code used by some of the request methods.
 */
package com.hyphenate.easeui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class EasePermissionUtil {
    /**
     * Static and shared by every caller; it stays 0 until checkPermission, checkTargetPermission
     * or checkUploadPermission sends a request, then holds that request's code.
     * checkLocationPermission and checkSharePromession leave it unchanged.
     */
    public static int permissionCode=0;
    //判断是否手机号码
    public static boolean judgePhoneNums(Activity tarActivity, String phoneNums) {
        boolean ret = false;
        // The length test runs first. For example, "13812345678" has 11 characters and matches the
        // pattern, so it returns true; "12345678901" has the right length but fails because its
        // second digit is 2.
        if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
            ret = true;
        } else {
            // The toast is the only feedback to the user; the caller just receives false.
            Toast.makeText(tarActivity, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
        }

        return ret;
    }

    //验证手机格式
    public static boolean isMobileNO(String mobileNums) {
        /*
         * 第一位必定为1，第二位必定为3、5、7或8，其他位置的可以为0-9
         */
        String telRegex = "[1][3578]\\d{9}";//"[1]"代表第1位为数字1，"[3578]"代表第二位可以为3578中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位
        // An empty or null string returns false before the regex is tried. String.matches must
        // match the whole string, so the pattern alone already demands exactly 11 digits.
        if (TextUtils.isEmpty(mobileNums)) {
            return false;
        } else {
            return mobileNums.matches(telRegex);
        }
    }
    //判断长度
    public static boolean isMatchLength(String str, int length) {
        boolean ret = false;
        // With length 0 this still returns false, because an empty string is rejected before the
        // length comparison.
        if (!str.isEmpty() && str.length() == length) {
            ret = true;
        }
        return ret;
    }
    public static void checkPermission(Activity activity) {
        // Below API 23 the platform grants permissions at install time, so nothing is checked or
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Manifest.permission.WRITE_EXTERNAL_STORAGE表示应用写外部存储的权限
            int readCheck=activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeCheck=activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int check=0;
            //如果应用程序没有取得权限时，开始请求授权
            List<String> strs=new ArrayList<String>();
            if (writeCheck!=PackageManager.PERMISSION_GRANTED){
                // Write maps to bit 0x01 and read to 0x10. If both are missing, check is 0x11
                // (17), and that value becomes the request code.
                check=check|0x01;
                strs.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (readCheck!=PackageManager.PERMISSION_GRANTED){
                check=check|0x10;
                strs.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // check is above zero only when at least one permission is missing, so no request is
            // sent when everything is already granted.
            if(check>0){
                permissionCode = check;
                // Because the request code equals the mask, the result callback can tell from the
                // code which permissions were asked for.
                activity.requestPermissions(strs.toArray(new String[0]), check);
            }
        }
    }
    /**
     * 检查权限READ,WRITE,CAMERA
     * @param activity
     * @param targetPermission
     */
    public static void checkTargetPermission(Activity activity,String targetPermission){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Manifest.permission.WRITE_EXTERNAL_STORAGE表示应用写外部存储的权限
            int readCheck=activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeCheck=activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraCheck=activity.checkSelfPermission(Manifest.permission.CAMERA);
            int check=0;
            //如果应用程序没有取得权限时，开始请求授权
            List<String> strs=new ArrayList<String>();
            if (writeCheck!=PackageManager.PERMISSION_GRANTED){
                check=check|0x01;
                strs.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (readCheck!=PackageManager.PERMISSION_GRANTED){
                check=check|0x10;
                strs.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (cameraCheck!=PackageManager.PERMISSION_GRANTED) {
                // Camera adds bit 0x20. If all three are missing, the code is 0x31 (49); if only
                // the camera is missing, it is 0x20 (32).
                check = check | 0x20;
                strs.add(Manifest.permission.CAMERA);
            }
            if(check>0){
                permissionCode = check;
                activity.requestPermissions(strs.toArray(new String[0]), check);
            }
        }
    }
    /**
     * 检查权限
     * @param activity
     */
    public static void checkLocationPermission(Activity activity){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            int fineCheck=activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseCheck=activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int check=0;
            List<String> strings=new ArrayList<String>();
            if (fineCheck!=PackageManager.PERMISSION_GRANTED){
                // Fine location uses bit 0x01 and coarse uses 0x02, so the request code is 1, 2 or
                // 3.
                check=check|0x01;
                strings.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (coarseCheck!=PackageManager.PERMISSION_GRANTED){
                check=check|0x02;
                strings.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (check>0){
                // The mask is passed as the request code, but permissionCode is not updated here.
                activity.requestPermissions(strings.toArray(new String[0]),check);
            }
        }
    }
    /**
     * 获得定位权限
     */
    public static boolean hasLoccationPromession(Activity mContext) {
        //Android 6.0开始的动态权限，这里进行版本判断
        boolean mPermission=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限，精确或粗略定位任一已授权即可
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // This is reached only when both location permissions are denied.
                mPermission=false;
            }
        }
        return mPermission;
    }
    /**
     * 检查媒体的读写权限
     * @param activity
     */
    public static void checkUploadPermission(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeCheck=activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readCheck=activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            int check=0;
            //如果应用程序没有取得权限时，开始请求授权
            List<String> strs=new ArrayList<String>();
            if (writeCheck!=PackageManager.PERMISSION_GRANTED){
                check=check|0x01;
                strs.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (readCheck!=PackageManager.PERMISSION_GRANTED) {
                // Read uses bit 0x02 here, not the 0x10 used in checkPermission. The mask only
                // decides whether a request is sent.
                check = check | 0x02;
                strs.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if(check>0){
                // The array is sized to the list, so toArray fills it in place and returns it.
                String[] per=new String[strs.size()];
                permissionCode = 1000;
                // The request code is always 1000 here, whatever the mask, so the callback cannot
                // tell which permissions were asked for.
                activity.requestPermissions(strs.toArray(per), 1000);
            }
        }
    }
    /**
     * 获得媒体读写权限
     */
    public static boolean hasUploadPromession(Activity mContext) {
        //Android 6.0开始的动态权限，这里进行版本判断
        boolean mPermission=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPermission=false;
            }
        }
        return mPermission;
    }
    /**
     * 请求分享权限
     * @param mContext
     */
    public static void checkSharePromession(Activity mContext){
        // All nine permissions are requested every time, with no check of which ones are already
        // held. The fixed code 123 is not stored in permissionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //进行权限请求
            ActivityCompat.requestPermissions(mContext,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CALL_PHONE,
                            android.Manifest.permission.READ_LOGS, android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.SET_DEBUG_APP,android.Manifest.permission.SYSTEM_ALERT_WINDOW,
                            android.Manifest.permission.GET_ACCOUNTS,android.Manifest.permission.WRITE_APN_SETTINGS},123);
        }
    }
    /**
     * 获得分享权限
     */
    public static boolean hasSharePromession(Activity mContext) {
        //Android 6.0开始的动态权限，这里进行版本判断
        boolean mPermission=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ||ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ){
                mPermission=false;
            }
        }
        return mPermission;
    }
    /**
     * 获得Telephony权限
     */
    public static boolean hasTelephonyPromession(Activity mContext) {
        //Android 6.0开始的动态权限，这里进行版本判断
        boolean mPermission=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED  ){
                mPermission=false;
            }
        }
        return mPermission;
    }

    public static boolean hasPermission(Context context){
        boolean ret = true;
        // The threshold here is JELLY_BEAN rather than M, and ContextCompat accepts any Context,
        // so this also works where no Activity is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ret = ContextCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return ret;
    }

    public static boolean hasPermissionCamera(Context context){
        boolean ret = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Returns true only when both read storage and camera are granted; the write
            // permission is not checked.
            ret = ContextCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
        return ret;
    }

}
