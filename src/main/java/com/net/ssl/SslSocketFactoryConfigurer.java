/*
 * Builds a TLS SSLContext from caller-supplied X.509 certificate streams and passes its socket
 * factory to the receiver given at construction. Both public setters call applySslContext, which
 * loads the streams into a temporary key store and derives trust managers from it. The first X509
 * trust manager found is wrapped in FallbackTrustManager, which checks server chains against the
 * system trust store first and uses the supplied certificates only when the system rejects a
 * chain. Both setters pass no client key store, so no client key managers are built. Failures are
 * printed and leave the receiver untouched.
 */
package com.net.ssl;

import network.NetworkClient.SslSocketFactoryReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslSocketFactoryConfigurer {

	/**
	 * Receives the socket factory, which is set only when the whole context build succeeds.
	 */
	private SslSocketFactoryReceiver target;

	public SslSocketFactoryConfigurer(SslSocketFactoryReceiver target) {
		this.target = target;
	}

	/**
	 * The list is copied into an array, so a null list throws NullPointerException before any
	 * other work.
	 */
	public void setCertificatesFromList(List<InputStream> certificate) {
		applySslContext(certificate.toArray(new InputStream[0]), null, null);
	}

	public void setCertificates(InputStream... certificates) {
		applySslContext(certificates, null, null);
	}

	/**
	 * Returns null for a null or empty array, and also when loading fails, because every exception
	 * is printed and swallowed.
	 */
	private TrustManager[] createTrustManagers(InputStream... certificates) {
		TrustManager[] trustManagers = null;
		if (certificates != null && certificates.length > 0) {
			try {
				TrustManagerFactory tmf;
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				// Creating a KeyStore containing our trusted CAs
				KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// Loading with null sets up an empty key store; setCertificateEntry throws on a
				// store that was never loaded.
				keyStore.load(null);
				int i = 0;
				for (InputStream certificate : certificates) {
					// Aliases are the stream positions 0, 1, 2 and so on, so no two entries
					// collide.
					String certificateAlias = Integer.toString(i++);
					keyStore.setCertificateEntry(certificateAlias, cf.generateCertificate(certificate));
					// Each stream is closed once its certificate has been parsed, and any close
					// error is ignored.
					if (certificate != null)
						try {
							certificate.close();
						} catch (IOException e) {
						}
				}
				// Creating a TrustManager:
				tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// The resulting trust managers trust exactly the certificates just added.
				tmf.init(keyStore);
				trustManagers = tmf.getTrustManagers();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (CertificateException e) {
				e.printStackTrace();
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return trustManagers;
	}

	/**
	 * Returns null unless both a stream and a password are given. The same password opens the
	 * store and recovers its keys.
	 */
	private KeyManager[] createKeyManagers(InputStream bksFile, String password) {
		KeyManager[] keyManagers = null;
		// check if a client certificate is needed
		if (bksFile != null && password != null) {
			try {
				// Load the client key store in BKS format
				KeyStore clientKeyStore = KeyStore.getInstance("BKS");
				clientKeyStore.load(bksFile, password.toCharArray());
				KeyManagerFactory keyManagerFactory = KeyManagerFactory
						.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keyManagerFactory.init(clientKeyStore, password.toCharArray());
				keyManagers = keyManagerFactory.getKeyManagers();
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnrecoverableKeyException e) {
				e.printStackTrace();
			} catch (CertificateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return keyManagers;
	}

	/**
	 * Both public setters pass a null store and password, so keyManagers is null and the context
	 * sends no client certificate.
	 */
	private void applySslContext(InputStream[] certificates, InputStream bksFile, String password) {
		try {
			TrustManager[] trustManagers = createTrustManagers(certificates);
			KeyManager[] keyManagers = createKeyManagers(bksFile, password);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Only one trust manager is installed: the fallback wrapper. The custom X509 manager
			// inside it is null when no certificates could be loaded.
			sslContext.init(keyManagers, new TrustManager[] {
					new FallbackTrustManager(findX509TrustManager(trustManagers)) }, new SecureRandom());
			// Runs only if every step above succeeded; otherwise the exception is printed and this
			// call never happens.
			target.setSslSocketFactory(sslContext.getSocketFactory());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first X509TrustManager in array order, or null for a null array or when none
	 * matches.
	 */
	private X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
		X509TrustManager x509 = null;
		if (trustManagers == null)
			return null;
		for (TrustManager trustManager : trustManagers) {
			if (trustManager instanceof X509TrustManager) {
				x509 = (X509TrustManager) trustManager;
				break;
			}
		}
		return x509;
	}

	/**
	 * An inner class, so its constructor can reuse findX509TrustManager from the enclosing
	 * instance.
	 */
	private class FallbackTrustManager implements X509TrustManager {
		private X509TrustManager fallbackTrustManager;
		private X509TrustManager systemTrustManager;

		public FallbackTrustManager(X509TrustManager fallbackTrustManager)
				throws NoSuchAlgorithmException, KeyStoreException {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null key store makes the factory fall back to the platform's default trusted CAs.
			tmf.init((KeyStore) null);
			this.systemTrustManager = findX509TrustManager(tmf.getTrustManagers());
			this.fallbackTrustManager = fallbackTrustManager;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			// System trust is tried first, so servers the platform already trusts never depend on
			// the supplied certificates.
			try {
				systemTrustManager.checkServerTrusted(chain, authType);
			} catch (CertificateException ce) {
				// With no custom manager, the system rejection is rethrown. Otherwise the custom
				// manager decides, and any exception it throws propagates.
				if (fallbackTrustManager == null)
					throw ce;
				fallbackTrustManager.checkServerTrusted(chain, authType);
			}
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}
}
