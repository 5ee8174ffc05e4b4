package com.cyvotia.app354688.activity;

final class BufferingMessageTask implements Runnable {
    private VideoBufferCallback parentTask;
    private float percent;

    BufferingMessageTask(final VideoBufferCallback parentTask, final float percent) {
        this.parentTask = parentTask;
        this.percent = percent;
    }

    @Override
    public final void run() {
        parentTask.preparedListener.dialog.setMessage("Buffering... " + parentTask.preparedListener.activity.percentFormat.format(percent) + "%");
    }
}
