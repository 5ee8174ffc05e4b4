/*
 * Updates the loading dialog's message on the UI thread with buffering progress, rounded by the
 * activity's whole-number format, so 49.6 shows as Buffering... 50%.
 */
package com.cyvotia.app354688.activity;

final class BufferingMessageTask implements Runnable {
    private VideoBufferCallback callback;
    private float percent;

    BufferingMessageTask(final VideoBufferCallback callback, final float percent) {
        this.callback = callback;
        this.percent = percent;
    }

    @Override
    public final void run() {
        callback.preparedListener.dialog.setMessage("Buffering... " + callback.preparedListener.activity.percentFormat.format(percent) + "%");
    }
}
