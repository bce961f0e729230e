/*
 * Callbacks that Downloader invokes for the tasks a listener was registered on by id; after a
 * success or error that registration is dropped.
 */
package unnamed;

/**
 * 下载状态回调，在主线程
 */
public interface DownloadListener {

    void onStart(DownloadTask download);

    /**
     * @param errorCode HTTP 状态码，或 {@link Downloader#ERROR_IO}
     */
    void onError(DownloadTask download, int errorCode);

    void onProgress(DownloadTask download);

    void onStop(DownloadTask download);

    void onSuccess(DownloadTask download);
}
