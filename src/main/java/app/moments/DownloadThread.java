/*
 * Polls a DownloadTask's progress every 300 ms on a background thread and passes each value below
 * 100 to the listener. It then reports exactly 100 and releases the task.
 */
package app.moments;

import android.content.Context;

public final class DownloadThread extends Thread {

    public DownloadTask task;
    public ProgressListener listener;

    public DownloadThread(Context context, String apkUrl) {
        task = new DownloadTask(context);
        task.setUrl(apkUrl);
    }

    /**
     * Must be set before start, because run calls the listener directly.
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();

        while (true) {
            int progress = task.getProgress();
            if (progress >= 100) {
                break;
            }
            listener.onCall(progress);

            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        listener.onCall(100);

        // 释放任务
        task.release();
    }

}
