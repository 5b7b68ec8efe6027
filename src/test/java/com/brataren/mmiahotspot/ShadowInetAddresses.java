package com.brataren.mmiahotspot;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On the JVM the host's name lookup answers android.net.InetAddresses, so a name such as "localhost"
 * counts as a numeric address there; on a device only address literals do. The OSS SDK asks this of
 * the oss_endpoint host, so the job tests answer it as a device would.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        // Digits and dots count as IPv4 and any colon as IPv6, so a host name such as "localhost"
        // never counts as numeric.
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
