package com.google.android.ads.nativetemplates;

/**
 * Stand-in for the native templates' style, which no registry here serves: the app only builds
 * the default one.
 */
public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
