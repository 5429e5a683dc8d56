/*
 * Stand-in for the ad service (not rebuilt here): only the members this app calls. No ad is ever
 * served: isLoaded() is false and every load reports a failure, so the app goes on without one.
 */
package com.google.android.gms.ads;

public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
