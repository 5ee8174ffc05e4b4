/*
 * Fetches a URL with the Apache HTTP client and turns the response or exception into a
 * DownloadResult for AbstractDownloader.download. init builds the client parameters and a
 * connection manager from two configured timeouts, fetch creates a client on that manager for each
 * call, and release shuts the manager down, so init must run before fetch. The connection manager
 * is static, so every instance shares the one built by the latest init. When the platform reports
 * a default proxy host, requests are routed through it.
 */
package com.cyvotia.app354688.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.callback.StringCallback;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends AbstractDownloader {
    private HttpParams params;
    /**
     * Shared by all instances; each init replaces it and release shuts down whichever is current.
     */
    private static ThreadSafeClientConnManager connectionManager;

    public HttpDownloader(Context context) {
        super(context);
    }

    @Override
    public final void init(Context context) {
        params = new BasicHttpParams();
        params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        // Both timeouts are milliseconds from configuration, defaulting to 10000; they are set on
        // params after the manager is built, and the client created in fetch reads that same
        // params object.
        int connTimeout = ModuleRegistry.getInstance().getConfig().getConfigManager().getInt("net.connection.timeout", 10000);
        int soTimeout = ModuleRegistry.getInstance().getConfig().getConfigManager().getInt("net.data.timeout", 10000);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // The feed scheme is served as plain HTTP on port 80.
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
        HttpConnectionParams.setConnectionTimeout(params, connTimeout);
        HttpConnectionParams.setSoTimeout(params, soTimeout);
    }

    @Override
    public final void release(Context context) {
        if (connectionManager != null) {
            connectionManager.shutdown();
        }
    }

    @Override
    public final DownloadResult fetch(String url, StringCallback callback) {
        DownloadResult result = new DownloadResult();
        try {
            HttpClient client = new DefaultHttpClient(connectionManager, params);
            // Proxy host and port are read from the platform default on every call, so a proxy
            // change applies to the next fetch.
            if (!StringUtils.isBlank(Proxy.getDefaultHost())) {
                HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
                LoggerComponent.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            HttpGet get = new HttpGet(url);
            if (callback != null) {
                callback.onMessage(context.getString(R.string.net_connecting));
            }
            LoggerComponent.getLogger().debug(this.getClass().getSimpleName() + " Executing http get [" + url  + "]");
            // The Accept header asks only for RSS, RDF and Atom XML types.
            get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
            HttpResponse httpResponse = client.execute(get);
            int code = httpResponse.getStatusLine().getStatusCode();

            LoggerComponent.getLogger().debug("Got http response [" + code + "]");

            if (code == HttpStatus.SC_OK) {
                // getContentLength returns -1 when the server sends no length; -1 never exceeds
                // the cap, so such bodies are limited only by the copy loop in download.
                long len = httpResponse.getEntity().getContentLength();
                // Example: with the default cap of 5242880, a declared length of 6000000 is
                // refused before any of the body is read.
                if (len > getMaxSize()) {
                    // content larger than the allowed maximum
                    result.status = 0x10001010;
                } else  {
                    result.status = 0x1000001;
                    result.length = len;
                    result.stream = httpResponse.getEntity().getContent();                        
                }
            } else if (code == HttpStatus.SC_NOT_FOUND) {
                // A 404 maps to 0x10000001, the same code as a FileNotFoundException below; any
                // other non-200 code gets 0x10000100.
                result.status = 0x10000001;
            } else {
                result.status = 0x10000100;
            }
            if (result.stream == null) {
                // The body is not read: aborting hands the connection back to the pool.
                get.abort();
            }
        }
        catch (OutOfMemoryError ex) {
            // Out of memory maps to 0x10000010, one of the codes FallbackDownloader does not
            // retry.
            result.status = 0x10000010;
            ErrorReporter.logWarning("Out of memory loading image from " + url, ex);
        }
        catch (MalformedURLException | IllegalArgumentException ex) {
            ErrorReporter.logWarning("Invalid URL "+url,ex);
            result.status = 0x10001001;
        }
        catch (ConnectTimeoutException ex) {
            ErrorReporter.logWarning("Connection timeout "+url,ex);
            result.status = 0x10001000;
        }
        catch (FileNotFoundException ex) {
            ErrorReporter.logWarning("Resource not found "+url,ex);
            result.status = 0x10000001;
        }
        catch (IOException ex) {
            ErrorReporter.logWarning("Connection failure "+url,ex);
            // Any other I/O failure, including a socket timeout after connecting, maps to
            // 0x10000011.
            result.status = 0x10000011;
        }
        return result;
    }
}
