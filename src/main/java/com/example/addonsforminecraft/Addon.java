/*
 * Gson fills this class from one element of the /addons JSON array. The nested Stat, Download and
 * Rate classes mirror the nested JSON objects, and the getters read the rating and download count
 * through them.
 */
package com.example.addonsforminecraft;

import java.util.List;

/**
 * One addon as the server sends it.
 */
public class Addon {
    String title;
    String text;
    Stat stat;
    Mcversion mcversion;
    List<Images> images;
    List<Downloads> downloads;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    /**
     * Both stat and rate must be present in the parsed JSON, because the getter follows them
     * without a check; getDowload needs stat and download in the same way.
     */
    public double getRate() {
        return stat.rate.avg;
    }

    public long getDowload() {
        return stat.download.count;
    }

    public static class Stat {
        Download download;
        Rate rate;
    }

    public static class Download {
        long count;
    }

    public static class Rate {
        double avg;
    }

    public static class Mcversion {
        String tested;
    }

    public static class Images {
        String url;
        String originUrl;
    }

    public static class Downloads {
        String title;
        long length;
        String originUrl;
    }
}
