package com.downloader;

/**
 * Stand-in for PRDownloader's end-of-download listener.
 */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
