/*
 * Classifies media by file extension or by MIME type prefix.
 */
package com.brataren.mmiahotspot.util;

import java.util.Arrays;
import java.util.List;

/**
 * 按扩展名或 MIME 类型区分图片与视频。
 */
public class FileTypeUtils {

    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "mp4", "3gp", "avi", "mov", "mkv", "flv", "wmv", "rmvb", "rm", "mpg", "mpeg", "m4v", "webm", "ts");

    /** 扩展名（不带点，大小写不限）是否为视频 */
    public static boolean isVideoExtension(String extension) {
        // Lower-cased before lookup, so MP4 and Mp4 match; the extension must come without a dot,
        // as .mp4 is not in the list.
        return extension != null && VIDEO_EXTENSIONS.contains(extension.toLowerCase());
    }

    /** MIME 类型：1 图片，2 视频，0 其他 */
    public static int getMediaType(String mimeType) {
        if (mimeType == null) {
            return 0;
        }
        // Only the prefix is tested, case-sensitively: video/mp4 gives 2, image/png gives 1,
        // audio/mpeg gives 0, Video/mp4 gives 0.
        if (mimeType.startsWith("video")) {
            return 2;
        }
        return mimeType.startsWith("image") ? 1 : 0;
    }
}
