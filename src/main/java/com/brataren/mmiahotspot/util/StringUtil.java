/*
 * Static string checks, masks and formats, plus EditText input filters that each append to the
 * field's existing filters through addFilter. Emptiness helpers treat null as empty; isBlank also
 * counts text that is only whitespace.
 */
package com.brataren.mmiahotspot.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 字符串判断、校验与输入框过滤。
 */
public class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://\\S+$", Pattern.CASE_INSENSITIVE);

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** null、空串或只有空白 */
    public static boolean isBlank(String text) {
        // trim drops every char up to space, control chars included, so a string of only tabs is
        // blank.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean isEqual(String a, String b) {
        // Null-safe equality: two nulls are equal, null and an empty string are not.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Character.isDigit accepts any Unicode digit, not only 0 to 9, so full-width digits
            // pass too.
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** 长度在 [min, max] 内 */
    public static boolean isLengthInRange(String text, int min, int max) {
        // Null counts as length 0, so with min 0 a null is in range.
        int length = text == null ? 0 : text.length();
        return length >= min && length <= max;
    }

    /** 长度不超过 max */
    public static boolean isWithinLength(String text, int max) {
        // Null always fits, whatever max is.
        return text == null || text.length() <= max;
    }

    public static boolean isValidUrl(String url) {
        // Trimmed before matching, so surrounding spaces are allowed.
        return url != null && URL.matcher(url.trim()).matches();
    }

    /** 是否含有表情等辅助平面字符 */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each surrogate is tested on its own, so a lone half of a pair counts as well.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }

    /** 价格显示：“¥” 加价格，空价格显示“面议” */
    public static String formatPrice(String price) {
        // Only the shown price is trimmed: " 12.5 " gives ¥12.5, while null or blank gives 面议.
        return isBlank(price) ? "面议" : "¥" + price.trim();
    }

    /** 手机号中间四位打码：138****1234 */
    public static String maskPhone(String phone) {
        // Strings under 7 chars come back unchanged; otherwise the first 3 and last 4 stay:
        // 13812345678 gives 138****5678, 1234567 gives 123****4567.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** 邮箱 @ 前只留首尾字符 */
    public static String maskEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        if (at < 2) {
            return email;
        }
        // A char plus a String concatenates as text, so the first char is not added as a number.
        return email.charAt(0) + "****" + email.charAt(at - 1) + email.substring(at);
    }

    /** 去掉两端空白和引号（如网络的 extraInfo "\"cmwap\""） */
    public static String normalize(String text) {
        // Removes quotes anywhere in the text, not only at the ends: a"b becomes ab.
        return text == null ? null : text.replace("\"", "").trim();
    }

    /** 密码框：不允许空白和中文等非 ASCII 字符 */
    public static void limitPasswordInput(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Only printable ASCII from ! to ~ passes; one space, control char or char
                    // above ~ rejects the whole inserted chunk, so pasting "ab c" inserts nothing.
                    if (c <= ' ' || c > '~') {
                        return "";
                    }
                }
                // null tells the framework to accept the input unchanged.
                return null;
            }
        });
    }

    /** 不允许输入空白 */
    public static void addNoSpaceFilter(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i))) {
                        return "";
                    }
                }
                // null keeps the input as typed.
                return null;
            }
        });
    }

    /** 不允许输入表情 */
    public static void addInputFilter(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Tests only the inserted part and rejects all of it when any emoji char is in it.
                return containsEmoji(source.subSequence(start, end).toString()) ? "" : null;
            }
        });
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        // Appends rather than replaces, keeping filters set earlier such as a max length; calling
        // twice adds the filter twice.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
