/*
 * Callback for download progress; the callers shown treat 100 as done.
 */
package app.moments;

public interface ProgressListener {
    void onCall(int progress);
}
