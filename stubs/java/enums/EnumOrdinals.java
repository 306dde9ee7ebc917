// Stand-in for the tree's unboxed-enum helper, which no registry serves; only the members this code calls.
package enums;

public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    /** The ordinal of an enum stored as its 1-based type code. */
    public static int ordinal(int type) {
        return type - 1;
    }
}
