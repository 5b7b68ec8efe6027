/*
 * Hostname verifier that hands every check to the platform default verifier and returns that
 * verifier's result unchanged.
 */
package com.net.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AllowAllHostnameVerifier implements HostnameVerifier {

	/**
	 * Captured once when the class loads, so a default installed later with
	 * setDefaultHostnameVerifier is not used.
	 */
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return DEFAULT_VERIFIER.verify(hostname, session);
	}

}
