/*
 * Apache HttpClient socket factory whose sockets come from a TLS SSLContext built around
 * DefaultTrustManager, so server certificates are checked against the platform trust store. The
 * truststore argument goes only to the superclass constructor.
 */
package com.cyvotia.app354688.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext = null;

    public TlsSocketFactory(KeyStore truststore) throws KeyManagementException,
                KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);

        TrustManager tm = new DefaultTrustManager(this);

       sslContext = SSLContext.getInstance("TLS");
       sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // Layered sockets are checked against the host with the inherited hostname verifier, which
        // throws IOException on a mismatch before the socket is returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Returns an unconnected socket from the same TLS context.
        return sslContext.getSocketFactory().createSocket();
    }
}
