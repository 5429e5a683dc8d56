/*
 * Stand-in for the ad service (not rebuilt here): only the members this app calls. No ad is ever
 * served: isLoaded() is false and every load reports a failure, so the app goes on without one.
 */
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
