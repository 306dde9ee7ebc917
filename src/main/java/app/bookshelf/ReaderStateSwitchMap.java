/*
 * Builds a table sized by the count of CacheOption values, setting index 0 to 1, index 2 to 2 and
 * index 1 to 3; any other index stays 0.
 */
package app.bookshelf;

import app.catalog.CacheOption;

public abstract class ReaderStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[CacheOption.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[2] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[1] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
