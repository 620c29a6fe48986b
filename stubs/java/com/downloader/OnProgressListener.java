package com.downloader;

/**
 * Stand-in for PRDownloader's progress listener.
 */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
