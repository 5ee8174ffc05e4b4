/*
 * Like the activity-bound callback, but it accepts any Context. Errors are always reported, while
 * progress posts empty message 10005 only when the context is a BaseActivity.
 */
package com.cyvotia.app354688.album.callback;

import android.content.Context;

import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.callback.ResultCallback;

/**
 * Callback that reports errors and, when the context is a {@link BaseActivity},
 * signals progress to its handler.
 */
public final class ContextCallback implements ResultCallback {
    private Context context;

    public ContextCallback (Context context) {
        this.context = context;
    }

    @Override
    public void onError( Exception error, Integer operationCode ) {
        ErrorReporter.report( error );
    }

    @Override
    public void onProgress( Object currentValue, Integer operationCode ) {
        // A plain Context has no handler, so progress from a service or application context is
        // silently dropped.
        if ( this.context instanceof BaseActivity ) {
            ((BaseActivity)this.context).getHandler().sendEmptyMessage( 10005 );
        }
    }

    @Override
    public void onSuccess( Object result, Integer operationCode ) {

    }

    @Override
    public void onMessage( String message ) {
        
    }
}
