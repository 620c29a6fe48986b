package com.example.addonsforminecraft;

/**
 * An ad entry of the main screen.
 */
public class AdsApi {
}
