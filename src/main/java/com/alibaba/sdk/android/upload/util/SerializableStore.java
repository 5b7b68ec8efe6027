/*
 * Persists one UploadRecord per key in a private SharedPreferences file by Java-serializing it and
 * storing the bytes as Base64 text. loadObject reverses this and yields null when nothing usable
 * is stored, and removeObject deletes the entry.
 */
package com.alibaba.sdk.android.upload.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alibaba.sdk.android.vod.upload.model.UploadRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableStore {
    public static void saveObject(Context context, String prefName, String key, UploadRecord obj) throws
            Exception {
        // A null record also fails instanceof and so throws here.
        if (!(obj instanceof Serializable)) { //type check
            throw new Exception("User must implements Serializable");
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
            objStream.writeObject(obj);
            // Base64.DEFAULT inserts line breaks, which loadObject's decode with the same flag
            // accepts.
            editor.putString(key, new String(Base64.encode(serialObj.toByteArray(), Base64.DEFAULT)));
            // commit writes synchronously; an IOException from serializing is only printed, and
            // the step that stores the string is skipped, so the key's previous entry stays in
            // place.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static UploadRecord loadObject(Context context, String prefName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);

        // A missing key yields an empty string that decodes to no bytes; the ObjectInputStream
        // constructor then fails on the absent stream header, and null is returned.
        String encodeObj = sharedPreferences.getString(key, "");

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode
                (encodeObj.getBytes(), Base64.DEFAULT));
        UploadRecord obj = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            obj = (UploadRecord) objectInputStream.readObject();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }

        return obj;
    }

    public static boolean removeObject(Context context, String prefName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Returns commit's result, true once the removal has been written.
        return editor.remove(key).commit();
    }
}
