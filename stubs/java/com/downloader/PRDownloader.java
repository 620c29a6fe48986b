package com.downloader;

/**
 * Stand-in for the PRDownloader library, which no registry here serves: just the calls that the
 * app makes. It downloads over HTTP for real (see DownloadRequest).
 */
public class PRDownloader {

    /**
     * No initialize call is needed first, unlike PRDownloader.
     */
    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
