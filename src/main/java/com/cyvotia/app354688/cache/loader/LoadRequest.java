/*
 * Bundles the item to load, the callback to notify and the Context for its load into one value
 * that LoadQueue carries to LoadTask. Its fields are set only by the three-argument constructor
 * and have no setters.
 */
package com.cyvotia.app354688.cache.loader;

import android.content.Context;

import com.cyvotia.app354688.callback.ResultCallback;

public final class LoadRequest {

    private ResultCallback listener;
    private Loadable loadable;
    private Context context;

    public LoadRequest(Loadable loadable, ResultCallback listener, Context context) {
        this();
        this.listener = listener;
        this.loadable = loadable;
        this.context = context;
    };

    public LoadRequest() {};

    public final ResultCallback getListener() {
        return listener;
    }

    public final Loadable getLoadable() {
        return loadable;
    }

    public final Context getContext() {
        return context;
    }

}
