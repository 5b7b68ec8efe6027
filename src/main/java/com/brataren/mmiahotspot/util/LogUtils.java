/*
 * Logging wrapper whose every method writes to android.util.Log only while the private enabled
 * flag is true; it starts false and nothing in the class sets it. Overloads without a tag derive
 * one from the calling class, file and line through getCallerInfo, while overloads with a tag pass
 * it straight through.
 */
package com.brataren.mmiahotspot.util;

import android.util.Log;

/**
 * log 工具类
 */
public class LogUtils {

    /**
     * Checked by every method; while false each call returns without building a tag or logging.
     */
    private static boolean enabled = false;

    private LogUtils() {

    }

    public static String getCallerInfo() {
        // Index 0 of the trace is getCallerInfo, 1 the LogUtils method that called it, and 2 its
        // caller, so the right frame is named only when this is called from exactly one LogUtils
        // method deep.
        StackTraceElement[] traceElements = new Exception().getStackTrace();

        StackTraceElement caller = traceElements[2];

        String className = caller.getClassName();
        String info = className.substring(className.lastIndexOf(".") + 1, className.length()) + "(" + caller.getFileName();
        info += ":" + caller.getLineNumber() + ")  ";
        return info;
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(getCallerInfo(), msg);
        }
    }

    public static void debug(String msg, Throwable t) {
        if (enabled) {
            Log.d(getCallerInfo(), msg, t);
        }
    }

    public static void verbose(String msg) {
        if (enabled) {
            Log.v(getCallerInfo(), msg);
        }
    }

    public static void verbose(String msg, Throwable t) {
        if (enabled) {
            Log.v(getCallerInfo(), msg, t);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(getCallerInfo(), msg);
        }
    }

    public static void info(String msg, Throwable t) {
        if (enabled) {
            Log.i(getCallerInfo(), msg, t);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(getCallerInfo(), msg);
        }
    }

    public static void error(String msg, Throwable t) {
        if (enabled) {
            Log.e(getCallerInfo(), msg, t);
        }
    }

    /**
     * Chosen over debug(String, Throwable) when the second argument is a String, so the first
     * string here is a tag, not the message.
     */
    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.d(tag, msg, t);
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    public static void verbose(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.v(tag, msg, t);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.i(tag, msg, t);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.e(tag, msg, t);
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w(getCallerInfo(), msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }


    public static void warn(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.w(tag, msg, t);
        }
    }

    public static void warn(String msg, Throwable t) {
        if (enabled) {
            Log.w(getCallerInfo(), msg, t);
        }
    }
}
