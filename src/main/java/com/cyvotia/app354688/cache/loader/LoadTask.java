/*
 * Runs one LoadRequest on an AsyncTask. The background step calls the item's load, stores the
 * returned code on the item and reports it through onProgress. onPostExecute then passes the same
 * code to onSuccess on the main thread. If the load throws, the exception is reported, the code
 * becomes 268435712 and setStatus is skipped.
 */
package com.cyvotia.app354688.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app354688.error.ErrorReporter;

public final class LoadTask extends AsyncTask {
    /**
     * Set by the background step so onPostExecute can reach the listener and item.
     */
    private LoadRequest request;

    @Override
    protected final Object doInBackground(Object[] requests) {

        return performLoad((LoadRequest[])requests);

    }

    @Override
    protected final void onPostExecute(Object param) {
        Integer status = (Integer) param;
        if (request != null && request.getListener() != null) {
            request.getListener().onSuccess(request.getLoadable(), status);
        }

    }

    private Integer performLoad(LoadRequest... request) {
        int retval = 0;
        try {
            this.request = request[0];
            retval = this.request.getLoadable().load(this.request.getContext(), this.request.getListener());
            this.request.getLoadable().setStatus(retval);

            if (this.request.getListener() != null) {
                this.request.getListener().onProgress(this.request.getLoadable(), retval);
            }

        } catch (Exception e) {
            ErrorReporter.report(e);
            retval = 268435712;
        }
        return retval;
    }
}
