/*
 * Value type for a level. Levels are ordered by rank and are equal only when all six fields match;
 * toString gives just the name.
 */
package app.catalog;

import kotlin.jvm.internal.Intrinsics;

public final class Level implements Comparable {
    public final int id;
    public final String key;
    public final String code;
    public final String name;
    public final String description;
    /**
     * Sorting key: BookCatalog orders each language's levels by this value.
     */
    public final int rank;

    public Level(int id, String key, String code, String name, String description, int rank) {
        this.id = id;
        this.key = key;
        this.code = code;
        this.name = name;
        this.description = description;
        this.rank = rank;
    }

    @Override
    public final int compareTo(Object o) {
        Level other = (Level) o;
        Intrinsics.checkNotNullParameter(other, "other");
        int i = this.rank;
        int i2 = other.rank;
        if (i > i2) {
            return 1;
        }
        // Levels with the same rank compare as 0 even when other fields differ. Collections.sort
        // is stable, so such levels keep their order from before sorting.
        return i < i2 ? -1 : 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Level)) {
            return false;
        }
        if (other == this) {
            return true;
        }
        Level rhs = (Level) other;
        // Fields are checked in declaration order, and the first mismatch returns false. Strings
        // go through Intrinsics.areEqual, which treats two nulls as equal.
        if (this.id != rhs.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.key, rhs.key)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.code, rhs.code)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, rhs.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, rhs.description)) {
            return false;
        }
        if (this.rank != rhs.rank) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines every field that equals checks, using the usual 31 multiplier. key, code, name
        // and description must be non-null or this throws, even though equals accepts nulls.
        return (((((((((((this.id + 31) * 31) + this.key.hashCode()) * 31) + this.code.hashCode()) * 31) +
                this.name.hashCode()) * 31) + this.description.hashCode()) * 31) + this.rank);
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
