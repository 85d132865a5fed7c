package app.moments;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into the app's files, named by the url's last path segment, in its own thread,
 * which the first getProgress starts. A failed download ends too: its progress is 100 as well.
 */
public final class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";

    public Context context;
    public String url;
    public File file;

    private Thread thread;
    private volatile long length = -1;
    private volatile long done;
    private volatile boolean finished;
    private HttpURLConnection connection;
    private InputStream in;
    private OutputStream out;

    public DownloadTask(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Bytes so far × 100 / length, 0 while the length is unknown, and 100 once the download ended.
     */
    public int getProgress() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
        if (finished) {
            return 100;
        }
        return length > 0 ? (int) Math.min(99, done * 100 / length) : 0;
    }

    @Override
    public void run() {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            in = connection.getInputStream();
            length = connection.getContentLengthLong();
            file = new File(context.getFilesDir(), Uri.parse(url).getLastPathSegment());
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
            }
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + url, e);
        } finally {
            release();
            finished = true;
        }
    }

    /**
     * Closes what is still open.
     */
    public synchronized void release() {
        try {
            if (in != null) in.close();
            if (out != null) out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connection != null) connection.disconnect();
        in = null;
        out = null;
        connection = null;
    }
}
