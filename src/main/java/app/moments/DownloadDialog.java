/*
 * Shows a horizontal, non-cancelable progress dialog out of 100 and starts its DownloadThread when
 * shown. The thread calls onCall off the main thread, so the value is stored in a field and
 * reposted to the main looper, where run updates the bar and dismisses once progress reaches 100.
 */
package app.moments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 下载进度对话框，默认不可取消
 */
public final class DownloadDialog extends ProgressDialog implements ProgressListener, Runnable {

    public int progress;

    public Handler handler;
    public DownloadThread downloader;

    public DownloadDialog(Context context, String url) {
        super(context);

        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCancelable(false);
        setMessage("正在下载最新版...");
        setMax(100);
        handler = new Handler(Looper.getMainLooper());

        downloader = new DownloadThread(context, url);
        downloader.setListener(this);
    }

    @Override
    public void onCall(int progress) {
        this.progress = progress;
        // Only the latest stored progress is drawn; if two calls arrive before run executes, the
        // earlier value is overwritten.
        handler.post(this);
    }

    @Override
    public void run() {
        setProgress(progress);
        if (progress >= 100) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        downloader.start();
    }

}
