/*
 * Finishes connecting AudioController to the audio service once Android binds it. It wraps the
 * binder in a proxy, registers the controller's stub as the service's client, pushes the stored
 * clip details, and tells the listener playback is stopped. On disconnect it clears the proxy.
 */
package com.cyvotia.app354688.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.remote.ServiceStub;
import com.cyvotia.app354688.error.ErrorReporter;

final class AudioConnection implements ServiceConnection {
    private AudioController controller;

    AudioConnection( final AudioController controller ) {
        this.controller = controller;
    }

    @Override
    public final void onServiceConnected( final ComponentName name, final IBinder service ) {
        try {
            // The proxy must be stored before initService, because initService calls through
            // controller.remote.
            controller.remote = ServiceStub.asInterface( service );
            controller.remote.setClient( controller.callback );

            controller.initService();

            if ( controller.listener != null ) {
                // onStopped signals a connected but idle player, so the UI can show its initial
                // state.
                controller.listener.onStopped();
            }
        }
        catch ( Exception e ) {
            ErrorReporter.report( e );
        }
    }

    @Override
    public final void onServiceDisconnected( final ComponentName name ) {
        // Controller queries guarded by a null check then return defaults. Calls without a guard
        // land in their catch blocks.
        controller.remote = null;
    }
}
