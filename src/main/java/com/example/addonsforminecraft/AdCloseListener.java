/*
 * Lets a screen continue its flow once the interstitial step has ended.
 */
package com.example.addonsforminecraft;

/**
 * Called by AdsHelp once the interstitial closes, or at once when no ad is loaded.
 */
public interface AdCloseListener {
    void onAdClosed();
}
