package app.catalog;

import kotlin.jvm.internal.Intrinsics;
import app.intrinsics.k_2;
import z7.l_2;

public final class IdentityStringMapper extends k_2 implements l_2 {
    public static final IdentityStringMapper instance = new IdentityStringMapper();

    public IdentityStringMapper() {
        super(1);
    }

    /**
     * Returns its argument unchanged; a non-String argument fails the cast with
     * ClassCastException.
     */
    @Override
    public final Object k(Object it) {
        String it2 = (String) it;
        Intrinsics.checkNotNullParameter(it2, "it");
        return it2;
    }
}
