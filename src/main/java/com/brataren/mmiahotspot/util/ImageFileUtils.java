/*
 * Reads, writes, copies and deletes files for the app: saving bitmaps and raw bytes as JPEG files,
 * measuring and clearing the cache directory, choosing cache and picture directories, and turning
 * content or file URIs into filesystem paths. All methods are static, but clearCache,
 * getCacheSize, saveHeadBitmap, saveHeadBytes, getHeadPicDir and getAvatarPath read the static
 * appContext, which only getInstance sets, so getInstance must be called before them. Saving a
 * bitmap goes through bitmapToBytes and then saveFile. Cache lookups fall back from external to
 * internal storage in getDiskCacheDir.
 */
package com.brataren.mmiahotspot.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class ImageFileUtils {
    /**
     * Set by the first getInstance call and shared by every static method that needs a Context; it
     * stays null until then.
     */
    private static Context appContext;
    private static ImageFileUtils instance = null;
    private static String HEAD_PIC_DIR = "/headpic/";
    private static String APP_DIR = "/MMIA";
    private static String AVATAR_FILE_NAME = "avatar.jpg";

    private static final String IMAGE_PREFIX = "IMG_";
    private static final String JPG_SUFFIX = ".jpg";
    private static final String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private ImageFileUtils(Context context) {
        appContext = context;
    }

    /**
     * Only the first call's context is stored; later calls return the same instance and ignore
     * their argument, so the first context passed is the one every later static call uses.
     */
    public static ImageFileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFileUtils(context);
        }
        return instance;
    }

    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Deletes the whole cache directory, the directory itself included, via deleteRecursively;
     * exceptions, including the one from a null appContext before getInstance, are caught, so
     * failures are not reported to the caller.
     */
    public static void clearCache() {
        try {
            File cacheDir = appContext.getCacheDir();
            if (cacheDir != null && cacheDir.isDirectory()) {
                deleteRecursively(cacheDir);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Depth-first: each child is deleted before its directory, since File.delete removes only
     * empty directories. The first child that fails stops the walk and returns false, leaving the
     * rest in place. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteRecursively(File directory) {
        boolean success = true;
        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                success = deleteRecursively(new File(directory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return directory.delete();
    }

    public static void createDirectory(String dir) {
        File dirfile = new File(dir);
        if (!dirfile.exists()) {
            dirfile.mkdirs();
        }
    }

    public static String toHexHash(String str) {
        // Example: "a" has hashCode 97, giving "61"; null or empty input gives null. Different
        // strings can share a hash and so produce the same result.
        return TextUtils.isEmpty(str) ? null : Integer.toHexString(str.hashCode());
    }

    public static void writeFile(Context context, String fileName, String writestr) throws IOException {
        // MODE_PRIVATE replaces any existing file of that name in the app's private files
        // directory; getBytes uses the platform default charset, while readFile decodes as UTF-8.
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        byte[] bytes = writestr.getBytes();
        fos.write(bytes);
        fos.close();
    }

    public static String readFile(Context context, String fileName) throws IOException {
        FileInputStream fis = context.openFileInput(fileName);
        try {
            // For a file stream, available() gives the remaining file size, which sizes the buffer
            // before the content is decoded as UTF-8.
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            return EncodingUtils.getString(buffer, "UTF-8");
        } finally {
            fis.close();
        }
    }

    public static String getExternalStoragePath() {
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
        File file = null;

        if (sdCardExist) {
            file = Environment.getExternalStorageDirectory();
        }

        // Returns null when external storage is not mounted, so callers must check before building
        // paths on it.
        return file == null ? null : file.toString();
    }

    public static String saveFile(Context context, String dirName, String fileName, byte[] data) {
        FileOutputStream fos = null;
        String filename = "";
        try {
            // A null or blank dirName falls back to <external storage>/MMIA/, which saveBitmap
            // relies on by passing an empty string.
            if (dirName == null || dirName.trim().length() == 0) {
                dirName = Environment.getExternalStorageDirectory() + APP_DIR + "/";
            }
            File dirfile = new File(dirName);
            if (!dirfile.exists()) {
                dirfile.mkdirs();
            }
            // Example: dirName "/sdcard/x" and fileName "a.jpg" give "/sdcard/x/a.jpg"; the "" +
            // concatenation turns a null fileName into the name "null".
            filename = new File(dirName, "" + fileName).getPath();

            fos = new FileOutputStream(new File(dirName, "" + fileName));
            fos.write(data);
        } catch (Exception e) {

            // A failure to create, write or close returns an empty string instead of a path, so
            // callers test for "" rather than catching exceptions.
            filename = "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    filename = "";
                }
            }
        }
        return filename;
    }

    public static String saveBitmap(Context context, String fileName, Bitmap bm) {
        return saveNamedBitmap(context, "", fileName, bm);
    }

    public static String saveNamedBitmap(Context context, String dir, String fileName, Bitmap bm) {
        return saveFile(context, dir, fileName, bitmapToBytes(bm));
    }

    public static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100 is the largest JPEG output but still lossy, and any transparency in
        // the bitmap is lost.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    public static Bitmap bytesToBitmap(byte[] buffer) {

        // An empty array returns null without decoding; decodeByteArray also yields null when the
        // bytes are not a decodable image.
        if (buffer.length != 0) {
            return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        }
        return null;
    }

    public static String saveHeadBitmap(Bitmap bm) {
        // Writes avatar.jpg in the head picture directory each time, overwriting the previous
        // avatar; getAvatarPath returns the same path.
        return saveNamedBitmap(appContext, getHeadPicDir().getPath(), AVATAR_FILE_NAME, bm);
    }

    public static String saveHeadBytes(byte[] bytes) {
        return saveFile(appContext, getHeadPicDir().getPath(), AVATAR_FILE_NAME, bytes);
    }

    public static File getHeadPicDir() {
        File file = new File(appContext.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES), HEAD_PIC_DIR);
        // mkdirs returns false when the directory already exists as well as when creation fails,
        // so the debug message also appears on every call after the first.
        if (!file.mkdirs()) {
            LogUtils.debug("Directory not created");
        }
        return file;
    }

    public static String getAvatarPath() {
        String path = getHeadPicDir().getPath() + "/" + AVATAR_FILE_NAME;

        return path;
    }

    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Sums file sizes recursively, converting each file's bytes to megabytes; for example a
     * 3,145,728-byte file counts as 3.0. A path that does not exist contributes 0 and is logged.
     */
    public static double getDirectorySizeMb(File directory) {
        double size = 0; // 单位：MB
        // 判断文件夹是否存在
        if (directory.exists()) {
            // 如果存在，判断是文件还是文件夹
            if (directory.isDirectory()) {
                // 遍历
                File[] files = directory.listFiles();
                for (File child : files) {
                    size += getDirectorySizeMb(child);
                }
            } else {
                size = ((double) directory.length()) / 1024 / 1024;
            }
        } else {
            LogUtils.debug("文件或者文件夹不存在，请检查路径是否正确！");
        }
        return size;
    }

    public static double getCacheSize() {
        return getDirectorySizeMb(appContext.getCacheDir());
    }

    public static File getPublicPicDir() {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "mmiahotspot");
        // Same mkdirs-and-log pattern as getHeadPicDir, for an mmiahotspot folder under the public
        // Pictures directory.
        if (!file.mkdirs()) {
            LogUtils.debug("Directory not created");
        }
        return file;
    }

    /**
     * Returns null when the file is absent or BitmapFactory cannot decode it; exceptions such as
     * the one from a null filepath propagate unchanged.
     */
    public static Bitmap decodeBitmapFile(String filepath) {
        try {
            File bitmapFile = new File(filepath);
            if (bitmapFile.exists()) {
                return BitmapFactory.decodeFile(filepath);
            }

        } catch (Exception e) {
            throw e;
        }
        return null;
    }

    /**
     * Returns true only when the source exists, every byte has been copied and both streams closed
     * without error; a missing source or any exception gives false. The running byte total is
     * printed to standard output after each chunk.
     */
    public static boolean copyFile(String srcPath, String dstPath) {
        try {
            int byteread = 0;
            File oldfile = new File(srcPath);
            if (oldfile.exists()) {
                InputStream inStream = new FileInputStream(srcPath);
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(dstPath);
                    byte[] buffer = new byte[1444];
                    int length;
                    while ((length = inStream.read(buffer)) != -1) {
                        byteread += length;
                        System.out.println(byteread);
                        fs.write(buffer, 0, length);
                    }
                } finally {
                    // Nested finally blocks close the output stream even when closing the input
                    // stream throws.
                    try {
                        inStream.close();
                    } finally {
                        if (fs != null) {
                            fs.close();
                        }
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getTempHolderPath() {
        return getPublicPicDir().getPath() + File.separator + "/temporary_holder.jpg";
    }

    /**
     * Picks a folder in order: public DCIM, else DCIM/Camera when DCIM is missing, else the disk
     * cache directory; an unmounted card goes straight to the cache. createTempFile then creates
     * an empty file named IMG_<random digits>.jpg there and returns it.
     */
    public static File createImageFile(Context context) throws IOException {

        File storageDir;

        if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
            if (!storageDir.exists()) {
                storageDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM + "/Camera");
                if (!storageDir.exists()) {
                    // 目录不存在，取缓存目录
                    storageDir = getDiskCacheDir(context, true);
                }
            }
        } else {
            // 存储卡未挂载，取缓存目录
            storageDir = getDiskCacheDir(context, true);
        }
        return File.createTempFile(IMAGE_PREFIX, JPG_SUFFIX, storageDir);
    }

    /**
     * 获取image cache 目录
     */
    public static File getImageCacheDir(Context context) {
        return getDiskCacheDir(context, true);
    }

    /**
     * 获取磁盘缓存目录
     *
     * @param shouldExternal 是否优先存到外部存储
     */
    public static File getDiskCacheDir(final Context context, boolean shouldExternal) {

        File appCacheDir = null;
        String externalStorageState = "";
        // Errors from reading the storage state are ignored, leaving the empty string, so the
        // external branch below is skipped.
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        } catch (IncompatibleClassChangeError e) {
        }
        // The external app cache is used only when requested, the card is mounted and write
        // permission is granted; otherwise, or if that lookup returns null, the internal cache
        // directory is used, with a hard-coded /data/data/<package>/cache/ path as the last
        // resort.
        if (shouldExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    public static File getSubCacheDir(Context context, String fileName) {
        File dir = getImageCacheDir(context);
        File file = new File(dir, fileName);
        if (!file.exists()) {
            // A failed mkdir returns the parent cache directory instead, so callers may receive
            // the cache root rather than the named subdirectory.
            return file.mkdir() ? file : dir;
        } else {
            return file;
        }
    }

    /**
     * 获取外部存储卡上的缓存目录
     */
    private static File getExternalCacheDir(Context context) {
        // Builds <external storage>/Android/data/<package>/cache by hand rather than asking the
        // Context for it.
        File cacheDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        cacheDir = new File(new File(cacheDir, context.getPackageName()), "cache");

        if (!cacheDir.exists()) {
            // A failed mkdirs makes the method return null. The empty .nomedia file makes the
            // media scanner skip this folder so cached images stay out of gallery apps; it is
            // added only when the directory is newly created.
            cacheDir = cacheDir.mkdirs() ? cacheDir : null;
            if (cacheDir != null) {
                try {
                    new File(cacheDir, ".nomedia").createNewFile();
                } catch (IOException e) {

                }
            }
        }
        return cacheDir;
    }

    /**
     * 是否有存储卡写入权限
     */
    private static boolean hasStoragePermission(Context context) {
        // checkCallingOrSelfPermission also accepts a permission held by the app itself, not only
        // one held by an IPC caller.
        return context.checkCallingOrSelfPermission(WRITE_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getPathFromActivityUri(Activity activity, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity, which closes it; the query must return a
        // row with a DATA column, since getColumnIndexOrThrow throws IllegalArgumentException when
        // the column is missing.
        Cursor actualimagecursor = activity.managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        return actualimagecursor.getString(actual_image_column_index);
    }

    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String res = null;
        if (contentUri == null) {
            return null;
        }

        String scheme = contentUri.getScheme();
        if (scheme == null) {
            res = contentUri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            res = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex > -1) {
                        res = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return res;
    }

    /**
     * 读取文件数据
     */
    public static byte[] readFileBytes(String url) throws Exception {
        // Reads the whole file into memory in 1 KB chunks; a missing file throws
        // FileNotFoundException to the caller.
        int read = 0;
        InputStream inputStream = new FileInputStream(url);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while ((read = inputStream.read(buffer)) != -1) {// 此方法意思是指写字节数组从字节0到字节数-1往流里写
            outStream.write(buffer, 0, read);
        }
        outStream.close();
        inputStream.close();
        return outStream.toByteArray();
    }

    public static String readAssetAsString(Context context, String fileName) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        InputStream is = null;
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            is = new BufferedInputStream(inputStream);
            int readCount;
            byte[] buffer = new byte[1024];
            while ((readCount = is.read(buffer)) != -1) {
                os.write(buffer, 0, readCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // After an IOException the bytes read so far, possibly none, are returned instead of
        // failing; toString decodes them with the platform default charset.
        return os.toString();
    }

}
