/*
 * A callback that receives a download row's URL and title.
 */
package com.example.addonsforminecraft;

/**
 * A tap on a download row of the detail screen.
 */
public interface Urldowload {
    void onClickitem(String url, String title);
}
