/*
 * A ResultCallback tied to one activity. Errors go to ErrorReporter, and each progress call posts
 * empty message 10002 on the activity's handler, whatever the value or operation code. Success and
 * plain messages are ignored.
 */
package com.cyvotia.app354688.album.callback;

import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.callback.ResultCallback;

/**
 * Callback that reports errors and signals progress to the handler of an activity.
 */
public final class ActivityCallback implements ResultCallback {
    private BaseActivity activity;

    public ActivityCallback (BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError( Exception error, Integer operationCode ) {
        ErrorReporter.report( error );
    }

    @Override
    public void onProgress( Object currentValue, Integer operationCode ) {
        // The progress value and operation code are dropped; only the fact that progress happened
        // reaches the handler.
        activity.getHandler().sendEmptyMessage( 10002 );
    }

    @Override
    public void onSuccess( Object result, Integer operationCode ) {

    }

    @Override
    public void onMessage( String message ) {
        
    }
}
