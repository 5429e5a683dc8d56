/*
 * Stand-in for the desugaring runtime's ThrowableExtension (not served as a package): the one
 * member this app calls.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
