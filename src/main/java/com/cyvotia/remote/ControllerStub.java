package com.cyvotia.remote;

import android.os.Binder;

/**
 * Client side binder receiving the service callbacks in the same process.
 */
public abstract class ControllerStub extends Binder implements ServiceClient {
}
