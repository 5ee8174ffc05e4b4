/*
 * Makes a Binder that carries its own ServiceProxy. The constructor registers the stub under a
 * fixed descriptor, and asInterface looks that descriptor up again, so a client in the same
 * process gets the stub object back and calls it directly.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side binder. Client and service share one process, so the binder handed to a
 * connection is the stub itself and no calls are marshalled.
 */
public abstract class ServiceStub extends Binder implements ServiceProxy {
    private static final String DESCRIPTOR = "com.cyvotia.remote.ServiceProxy";

    public ServiceStub() {
        attachInterface( this, DESCRIPTOR );
    }

    /**
     * The service interface of a binder from this process; null for any other binder.
     */
    public static ServiceProxy asInterface( final IBinder binder ) {
        if ( binder == null ) {
            return null;
        }

        final IInterface local = binder.queryLocalInterface( DESCRIPTOR );
        // A binder with no local interface, or one of another type, yields null.
        return local instanceof ServiceProxy ? ( ServiceProxy ) local : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
