/*
 * Single-method callback that receives a plain string message.
 */
package com.cyvotia.app354688.callback;

public interface StringCallback {
    public abstract void onMessage(String s);
}
