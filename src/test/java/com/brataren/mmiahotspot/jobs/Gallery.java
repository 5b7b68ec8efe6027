/*
 * Stands in for the MediaStore provider so code that queries the device gallery reads fixed rows
 * instead. A test first builds rows with file, then passes them to install, which registers the
 * provider under the "media" authority. After that, each query returns every installed row with
 * the requested columns. The rows live in one static list, so each install replaces the gallery
 * for the whole test.
 */
package com.brataren.mmiahotspot.jobs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The device's gallery as MediaStore lists it: one row (column name to value) per file. */
public class Gallery extends ContentProvider {
    /**
     * Static so that the instance Robolectric creates reads what install stored; it stays set
     * until the next install clears it.
     */
    static final List<Map<String, Object>> rows = new ArrayList<>();

    /** Installs the gallery under the "media" authority with the files given as rows. */
    @SafeVarargs
    static void install(Map<String, Object>... files) {
        rows.clear();
        Collections.addAll(rows, files);
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        Robolectric.buildContentProvider(Gallery.class).create(info);
    }

    /** A row for a file: path, name and mime type, plus more "column", value pairs. */
    static Map<String, Object> file(String path, String mime, Object... more) {
        Map<String, Object> row = new HashMap<>();
        row.put("_data", path);
        // The display name is the path's last segment, so "/sdcard/DCIM/a.jpg" becomes "a.jpg".
        row.put("_display_name", new File(path).getName());
        row.put("mime_type", mime);
        // Reads more as pairs; "_size", 1024L adds _size=1024, and a lone trailing element is
        // dropped because i + 1 must stay below the length.
        for (int i = 0; i + 1 < more.length; i += 2) {
            row.put((String) more[i], more[i + 1]);
        }
        return row;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The URI, selection, arguments and order are not used: every row comes back in install
        // order.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Columns a row lacks read as 0L, so numeric getters such as sizes or dates get
                // zero instead of null.
                values[i] = row.containsKey(projection[i]) ? row.get(projection[i]) : 0L;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
