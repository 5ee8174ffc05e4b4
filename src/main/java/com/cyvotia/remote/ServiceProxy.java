/*
 * Binder interface for driving the audio service. init takes the feed url, audio url, title and
 * entry url; the other methods query or control playback.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The calls a controller makes on the audio service through its binder.
 */
public interface ServiceProxy extends IInterface {
    public void init( String feedUrl, String audioUrl, String title, String entryUrl ) throws RemoteException;

    public String getAudioUrl() throws RemoteException;

    public void seekTo( int milis ) throws RemoteException;

    public int getDuration() throws RemoteException;

    public float getBufferedPercent() throws RemoteException;

    public boolean isPlaying() throws RemoteException;

    public void prepare() throws RemoteException;

    public void startTracking() throws RemoteException;

    public void stopTracking() throws RemoteException;

    public void play() throws RemoteException;

    public void pause() throws RemoteException;

    public void resume() throws RemoteException;

    public void release() throws RemoteException;

    /**
     * Registers the ServiceClient that receives the callbacks; clearClient removes it.
     */
    public void setClient( ServiceClient client ) throws RemoteException;

    public void clearClient() throws RemoteException;
}
