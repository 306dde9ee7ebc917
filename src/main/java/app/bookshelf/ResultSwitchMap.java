/*
 * Fills a table sized by the array that EnumValues.values(5) returns, setting indexes 0 through 3
 * to 1 through 4 in order; any further index stays 0.
 */
package app.bookshelf;

import app.util.EnumValues;

public abstract class ResultSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[EnumValues.values(5).length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[2] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[3] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
