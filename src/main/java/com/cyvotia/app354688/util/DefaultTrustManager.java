/*
 * Trust manager that hands every check to the platform's default X509 trust manager. It finds that
 * manager by initialising the default TrustManagerFactory with no key store, which loads the
 * system certificates. TlsSocketFactory builds its TLS context around one of these.
 */
package com.cyvotia.app354688.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class DefaultTrustManager implements X509TrustManager {

	private TlsSocketFactory socketFactory;
	// validates certificates against the system trust store
	private final X509TrustManager systemTrustManager;
	
	DefaultTrustManager(TlsSocketFactory socketFactory) throws NoSuchAlgorithmException, KeyStoreException {
		this.socketFactory = socketFactory;
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trusted certificates.
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		// Throwing here means a constructed instance always has a delegate, so the check methods
		// call it without a null test.
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		systemTrustManager = found;
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
		systemTrustManager.checkClientTrusted(cert, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
		systemTrustManager.checkServerTrusted(cert, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}
}
