/*
 * Validates password and phone-number text, showing a short Toast when input is rejected, and
 * checks or requests Android runtime permissions. On API 23 and above, most request methods first
 * collect only the permissions not yet granted. They then pass that list with a request code to
 * Activity.requestPermissions. The has-methods return true below the API level they test and
 * otherwise read the current grant state. Three request methods also write their request code into
 * the shared static pendingPermissionCode, so it holds the code of the most recent such call.
 */
package com.brataren.mmiahotspot.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PermissionAndInputUtils {
    /**
     * Written by requestStoragePermissions (1 to 17), requestStorageAndCameraPermissions (1 to 49)
     * and requestWriteStoragePermission (1000). The location, phone-state and read-storage
     * requests leave it unchanged.
     */
    public static int pendingPermissionCode;

    public PermissionAndInputUtils() {
    }

    /**
     * Accepts 6 to 12 ASCII letters or digits, and the two lookaheads reject a string made only of
     * digits or only of letters. For example "abc123" passes, while "123456" and "abcdef" fail and
     * show the error toast.
     */
    public static boolean checkPasswordFormat(Activity activity, String password) {
        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$");
        Matcher matcher = pattern.matcher(password);
        if(matcher.matches()) {
            return true;
        } else {
            Toast.makeText(activity, "密码格式错误！", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Because || short-circuits, isPhoneNumber runs only on strings already exactly 11 characters
     * long. The toast is shown for either failure.
     */
    public static boolean checkPhoneNumberInput(Activity activity, String phone) {
        if (!hasLength(phone, 11) || !isPhoneNumber(phone)) {
            Toast.makeText(activity, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean isPhoneNumber(String phoneNumber) {  //true手机号，false其他
        boolean isPhoneNumber;
        if (TextUtils.isEmpty(phoneNumber)) {
            isPhoneNumber = false;
        } else {
            // The string must be a 1, then one of 3, 5, 7 or 8, then nine more digits, 11
            // characters in all. For example "13800000000" matches and "12800000000" does not.
            isPhoneNumber = phoneNumber.matches("[1][3578]\\d{9}");
        }
        return isPhoneNumber;
    }

    public static boolean hasLength(String str,int length){
        // An empty string is rejected even when length is 0, so hasLength("", 0) is false.
        return !str.isEmpty() && str.length() == length;
    }

    public static void requestStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadStoragePermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasWriteStoragePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Write and read add distinct values (1 and 16), so the sum tells which were missing.
            // For example, both missing gives 17, and only read missing gives 16.
            int permissionCode = 0;
            ArrayList permissions = new ArrayList();
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissionCode += 1;
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissionCode += 16;
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // Nothing is requested, and pendingPermissionCode is kept, when every permission is
            // already granted or on devices below API 23.
            if (permissionCode > 0) {
                PermissionAndInputUtils.pendingPermissionCode = permissionCode;
                String[] permissionArray = new String[permissions.size()];
                activity.requestPermissions((String[]) permissions.toArray(permissionArray), permissionCode);
            }
        }
    }

    public static void requestStorageAndCameraPermissions(Activity activity, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadStoragePermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasWriteStoragePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasCameraPermission = activity.checkSelfPermission(Manifest.permission.CAMERA);
            // The bit values are write 1, read 16 and camera 32. For example, all three missing
            // sends request code 49, and only camera missing sends 32.
            int permissionCode = 0;
            ArrayList permissions = new ArrayList();
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissionCode += 1;
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissionCode += 16;
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissionCode += 32;
                permissions.add(Manifest.permission.CAMERA);
            }
            if (permissionCode > 0) {
                PermissionAndInputUtils.pendingPermissionCode = permissionCode;
                String[] permissionArray = new String[permissions.size()];
                activity.requestPermissions((String[]) permissions.toArray(permissionArray), permissionCode);
            }
        }
    }

    public static void requestLocationPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasLocationPermission = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int hasCoarseLocationPermission = activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            // Fine adds 1 and coarse adds 2, so both missing gives request code 3. This method
            // never updates pendingPermissionCode.
            int permissionCode = 0;
            ArrayList permissions = new ArrayList();
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                permissionCode += 1;
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                permissionCode += 2;
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissionCode > 0) {
                String[] permissionArray = new String[permissions.size()];
                activity.requestPermissions((String[]) permissions.toArray(permissionArray), permissionCode);
            }
        }
    }

    public static boolean hasLocationPermissions(Activity activity) {
        // Either fine or coarse location is enough to return true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestWriteStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadStoragePermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            ArrayList permissions = new ArrayList();
            // Here read adds 2 rather than 16. The sum only decides whether to request, because
            // the code actually sent is always 1000.
            int permissionCode = 0;
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissionCode += 1;
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissionCode += 2;
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissionCode > 0) {
                int requestCode = 1000;
                String[] permission = new String[permissions.size()];
                PermissionAndInputUtils.pendingPermissionCode = requestCode;
                Logger.d("PermissionCode:" + PermissionAndInputUtils.pendingPermissionCode);
                activity.requestPermissions((String[]) permissions.toArray(permission), requestCode);
            }
        }
    }

    public static boolean hasStoragePermissions(Activity activity) {
        // && binds tighter than ||, so this is true below API 23 or when both write and read are
        // granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestAllPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The whole fixed list is sent with request code 123, without checking which
            // permissions are already granted.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.SET_DEBUG_APP, "android.permission.SYSTEM_ALERT_WINDOW", Manifest.permission.GET_ACCOUNTS, "android.permission.WRITE_APN_SETTINGS"}, 123);
        }
    }

    public static boolean hasAllPermissions(Activity activity) {
        // Only four of the nine permissions asked for by requestAllPermissions are checked: write
        // storage, fine location, call phone and read phone state.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPhoneStatePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadPhoneStatePermission = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int permissionCode = 0;
            ArrayList permissions = new ArrayList();
            if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                // A single permission maps to the fixed request code 1009, and
                // pendingPermissionCode is not set.
                permissionCode += 1009;
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissionCode > 0) {
                String[] permissionArray = new String[permissions.size()];
                activity.requestPermissions((String[]) permissions.toArray(permissionArray), permissionCode);
            }
        }
    }

    public static boolean hasPhoneStatePermission(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestReadStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadStoragePermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            // The request code is fixed at 1100 and is not stored in pendingPermissionCode.
            int permissionCode = 1100;
            ArrayList permissions = new ArrayList();
            if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            String[] permissionArray = new String[permissions.size()];
            // This call sits outside any grant check, so it runs on every call at API 23 and
            // above.
            activity.requestPermissions((String[]) permissions.toArray(permissionArray), permissionCode);
        }
    }

    public static boolean hasReadStoragePermission(Context activity) {
        // Takes a Context rather than an Activity, since ContextCompat only needs a Context. Below
        // JELLY_BEAN it reports true without checking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasReadAndCameraPermissions(Context activity) {
        // Below JELLY_BEAN this is true; otherwise both read storage and camera must be granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
