/*
 * Pairs the id returned by Downloader.enqueue with its request; Downloader sets progress on the
 * main thread before each progress or success callback.
 */
package unnamed;

/**
 * 进行中的下载
 */
public class DownloadTask {

    final String id;
    final DownloadRequest request;
    int progress;

    DownloadTask(String id, DownloadRequest request) {
        this.id = id;
        this.request = request;
    }

    /**
     * 进度百分比 0-100
     */
    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "DownloadTask{" + id + ", " + request.uri + ", " + progress + "%}";
    }
}
