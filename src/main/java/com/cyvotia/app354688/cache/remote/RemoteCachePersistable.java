/*
 * Represents a cache item keyed by a URL. Its load first asks the subclass for a local copy and
 * falls back to the subclass's remote load, but only while connectivity reports CONNECTED. Status,
 * URL and last-load time round-trip through toMap and fromMap. The attempt count is not in the
 * map, so a restored item starts again at zero. The file name comes from Md5Hasher.md5 of the URL.
 */
package com.cyvotia.app354688.cache.remote;

import android.content.Context;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.cache.loader.Loadable;
import com.cyvotia.app354688.cache.store.AndroidCachePersistable;
import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.lifecycle.ConnectionState;
import com.cyvotia.app354688.fetch.UrlProvider;
import com.cyvotia.app354688.util.Md5Hasher;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, UrlProvider {
    protected String url;
    /**
     * 17895697 masked by 0x11000000 gives 16777216, so QueuedCache lets an item that was never
     * loaded through its status check.
     */
    private int status = 17895697;
    // no attempts have been made yet:
    private int attempts = 0;
    private long lastLoaded = -1;

    @Override
    public final Comparable getKey() {
        return url;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final void setStatus(int status) {
        this.status = status;
    }

    @Override
    public final String getFileName() {
        return Md5Hasher.md5(url);
    }

    @Override
    public final void fromMap(Map map) {
        // parseInt and parseLong throw NumberFormatException when an entry is missing or not
        // numeric, so a map lacking "result" or "lastTimeLoadedFromProvider" fails here.
        this.status = Integer.parseInt((String) map.get("result"));
        this.lastLoaded = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
        this.url = (String) map.get("url");
    }

    @Override
    public final Map toMap() {
        Map map = new HashMap();
        map.put("result", String .valueOf(this.status));
        map.put("url", this.url);
        map.put("lastTimeLoadedFromProvider", String.valueOf(this.lastLoaded));
        return map;
    }

    @Override
    public final int load(Context context, ResultCallback resultCallback) {
        int result = checkLocal(context);

        // local copy not usable: fetch from the provider
        if ((result & 0x11000000) == 268435456) {
            // After a local result masking to 268435456, the provider result is returned whatever
            // it is. lastLoaded moves only when that result masks to 16777216.
            result = fetchFromProvider(context, resultCallback);
            if((result & 0x11000000) == 16777216){
                lastLoaded = System.currentTimeMillis();
            }
        } else if (result == 256) {
            LoggerComponent.getLogger().info(url + " has expired, force load from provider...");
            // Reached only when the local result is exactly 256. The provider result replaces it
            // only if it masks to 16777216; otherwise 256 is returned and lastLoaded is unchanged.
            int newResult = fetchFromProvider(context, resultCallback);
            if((newResult & 0x11000000) == 16777216){
                lastLoaded = System.currentTimeMillis();
                result = newResult;
            }
        }
        return result;
    }

    private int fetchFromProvider(Context context, ResultCallback resultCallback) {
        if(ModuleRegistry.getInstance().getConnectivity().getState().equals(ConnectionState.CONNECTED)){
            return loadRemote(context, resultCallback);
        } else {
            // Returned without calling loadRemote; 268439824 also masks to 268435456.
            return 268439824;
        }
    }

    protected abstract int checkLocal(Context context);

    protected abstract int loadRemote(Context context, ResultCallback resultCallback);

    @Override
    public final boolean readFile(Context context){
        // Reads nothing, so restore in AndroidCachePersistable reports success for these items
        // without touching the file.
        return true;
    }

    @Override
    public final int getAttempts(){
        return attempts;
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }
}
