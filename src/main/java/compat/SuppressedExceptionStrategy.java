/*
 * Adds exception to cause as suppressed on API 19 and above and when the version is unknown; below
 * 19 the superclass handles it.
 */
package compat;

import app.intrinsics.j_2;

public class SuppressedExceptionStrategy extends v7.b_2 {
    @Override
    public final void a(final Throwable cause, final Throwable exception) {
        j_2.e("cause", cause);
        j_2.e("exception", exception);
        final Integer sdkInt = AndroidVersion.sdkInt;
        if (sdkInt != null && sdkInt.intValue() < 19) {
            super.a(cause, exception);
        } else {
            cause.addSuppressed(exception);
        }
    }
}
