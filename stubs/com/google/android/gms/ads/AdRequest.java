/*
 * Stand-in for the ad service (not rebuilt here): only the members this app calls. No ad is ever
 * served: isLoaded() is false and every load reports a failure, so the app goes on without one.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code given to every listener: there is no ad to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
