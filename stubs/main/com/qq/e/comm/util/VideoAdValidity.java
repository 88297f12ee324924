/* Stand-in for the GDT ad SDK's video ad validity (an ad service: not rebuilt). */
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID("the ad is valid"),
    NONE_CACHE("the video is not cached yet"),
    SHOWED("the ad has been shown"),
    NOT_LOADED("no ad is loaded");

    private final String message;

    VideoAdValidity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
