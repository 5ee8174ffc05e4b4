/*
 * Callback for asynchronous work: error, success and progress, each tagged with an Integer
 * context, plus the inherited string message.
 */
package com.cyvotia.app354688.callback;

public interface ResultCallback extends StringCallback {
    public abstract void onError(Exception e, Integer context);
    public abstract void onSuccess(Object result, Integer context);
    public abstract void onProgress(Object data, Integer context);
}
