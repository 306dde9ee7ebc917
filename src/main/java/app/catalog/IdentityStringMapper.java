/*
 * A one-argument Kotlin function, shared through one static instance, that returns its String
 * argument unchanged. A non-String fails the cast, and null fails the null check.
 */
package app.catalog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IdentityStringMapper extends Lambda implements Function1 {
    public static final IdentityStringMapper instance = new IdentityStringMapper();

    public IdentityStringMapper() {
        super(1);
    }

    @Override
    public final Object invoke(Object it) {
        String stringValue = (String) it;
        Intrinsics.checkNotNullParameter(stringValue, "it");
        return stringValue;
    }
}
