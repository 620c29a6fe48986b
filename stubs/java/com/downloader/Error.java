package com.downloader;

/**
 * Stand-in for PRDownloader's error: a download that failed.
 */
public class Error {
}
