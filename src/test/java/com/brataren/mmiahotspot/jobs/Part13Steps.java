package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brataren.mmiahotspot.bean.User;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/** Steps shared by the tests of part 13 (J13–J18). */
final class Part13Steps {
    private Part13Steps() {
    }

    /** Saves the user as the login screen does with its reply's mobileUser (more fields as JSON members, e.g. "\"userType\":1"). */
    static void login(String more) {
        User user = new Gson().fromJson("{\"userId\":\"u1\",\"nickName\":\"Tester\",\"rdType\":1" + more + "}", User.class);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user, "13800000000", "phone");
    }

    static void login() {
        login("");
    }

    /**
     * Clicks a view as a user would after a pause: ClickUtil's last click time and ButterKnife's
     * debouncing flag are statics that neither the fake clock nor a fresh main looper resets.
     */
    static void click(View v) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        setStatic(ClickUtil.class, "lastClickTime", 0L);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        assertTrue("click on " + v, v.performClick());
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The text of the latest toast (the app's toasts are a custom view with R.id.tost_tv; plain ones as usual). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null && t.getView().findViewById(R.id.tost_tv) != null) {
            return ((TextView) t.getView().findViewById(R.id.tost_tv)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Outside SDKs (the OSS upload) reach hosts of their own; like a device's proxy setting, this sends
     * every request not for 127.0.0.1 to the stand-in server as an HTTP proxy, so nothing leaves the
     * machine. Returns the selector to put back.
     */
    static ProxySelector proxyToStandIn(int port) {
        ProxySelector previous = ProxySelector.getDefault();
        final Proxy standIn = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY : standIn);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        return previous;
    }

    /** The device's gallery as MediaStore lists it: one row (column name to value) per file. */
    public static class Gallery extends ContentProvider {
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
            row.put("_display_name", new java.io.File(path).getName());
            row.put("mime_type", mime);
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
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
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
}
