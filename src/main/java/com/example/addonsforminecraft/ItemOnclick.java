/*
 * A single-method callback that receives the tapped tag's text, so it can be supplied as a lambda.
 */
package com.example.addonsforminecraft;

/**
 * A tap on a tag of the tag strip.
 */
public interface ItemOnclick {
    void onClickItem(String tag);
}
