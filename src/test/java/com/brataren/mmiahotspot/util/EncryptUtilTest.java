package com.brataren.mmiahotspot.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brataren.mmiahotspot.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Passwords are sent as the MD5 the app computes: 32 lower-case hex digits, zero-padded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptUtilTest {

    @Test
    public void md5GivesPaddedLowerCaseHex() {
        // The byte 0x0a shows as "0a", not "a", so every byte keeps two digits, 32 in all.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", EncryptUtil.md5("123456"));
        // the app's own resources are there under Robolectric
        assertEquals("HotSpot", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
