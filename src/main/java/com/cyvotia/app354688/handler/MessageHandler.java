/*
 * Strategy for handling an Android Message in the context of a BaseActivity.
 */
package com.cyvotia.app354688.handler;

import android.os.Message;

import com.cyvotia.app354688.activity.BaseActivity;

public interface MessageHandler {

    public abstract void handleMessage(BaseActivity activity, Message msg);

}
