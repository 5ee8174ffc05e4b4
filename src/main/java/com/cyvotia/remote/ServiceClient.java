/*
 * Callback interface through which the audio service reports player state to its registered
 * client: prepare, start, pause, resume, release, completion and seek, plus errors as text and
 * buffering and playback progress as floats.
 */
package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * The callbacks the audio service makes on its registered client.
 */
public interface ServiceClient {
    public void onPrepared() throws RemoteException;

    public void onStarted() throws RemoteException;

    public void onPaused() throws RemoteException;

    public void onResumed() throws RemoteException;

    public void onReleased() throws RemoteException;

    public void onCompletion() throws RemoteException;

    public void onSeekComplete() throws RemoteException;

    public void onError( String error ) throws RemoteException;

    public void onBufferingUpdate( float progress ) throws RemoteException;

    public void onProgress( float progress ) throws RemoteException;
}
