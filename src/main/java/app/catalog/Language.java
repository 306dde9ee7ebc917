/*
 * Value type for a language. Languages are ordered by numeric id and are equal only when id, name
 * and code all match; toString gives just the name.
 */
package app.catalog;

import kotlin.jvm.internal.Intrinsics;

public final class Language implements Comparable {
    public final int id;
    public final String name;
    public final String code;

    public Language(String name, int id, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    @Override
    public final int compareTo(Object o) {
        Language other = (Language) o;
        Intrinsics.checkNotNullParameter(other, "other");
        int i = this.id;
        int i2 = other.id;
        if (i > i2) {
            return 1;
        }
        // Compares with < and > rather than subtracting, so ids far apart cannot overflow into a
        // wrong sign.
        return i < i2 ? -1 : 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Language)) {
            return false;
        }
        if (other == this) {
            return true;
        }
        Language rhs = (Language) other;
        return this.id == rhs.id && Intrinsics.areEqual(this.name, rhs.name) && Intrinsics.areEqual(this.code, rhs.code);
    }

    @Override
    public final int hashCode() {
        // name and code must be non-null or hashing throws. It uses the same fields equals checks,
        // so equal languages hash alike.
        return (((((this.id + 31) * 31) + this.name.hashCode()) * 31) + this.code.hashCode());
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
