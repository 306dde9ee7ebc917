/*
 * Maps PriorityLevel values to int codes and back. Both tables are filled once in the static
 * initializer, the reverse one from the forward one, so they always agree. Lookups throw on
 * anything not in the tables.
 */
package app.priority;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

import app.model.PriorityLevel;

import a5.a_2;

public final class PriorityMapping {
    public static final SparseArray priorityByValue = new SparseArray<>();
    public static final HashMap valueByPriority = new HashMap<>();

    static {
        valueByPriority.put(PriorityLevel.DEFAULT, 0);
        valueByPriority.put(PriorityLevel.VERY_LOW, 1);
        valueByPriority.put(PriorityLevel.HIGHEST, 2);
        // Building the reverse table from the forward map keeps a code added in one place from
        // being missing in the other.
        for (PriorityLevel priority : (Set<PriorityLevel>) valueByPriority.keySet()) {
            priorityByValue.append((Integer) valueByPriority.get(priority), priority);
        }
    }

    /**
     * Any PriorityLevel not put in the map above throws IllegalStateException.
     */
    public static int priorityToValue(PriorityLevel priority) {
        Integer value = (Integer) valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    /**
     * For example, 2 gives HIGHEST, while 5 throws IllegalArgumentException.
     */
    public static PriorityLevel valueToPriority(int value) {
        PriorityLevel priority = (PriorityLevel) priorityByValue.get(value);
        if (priority == null) {
            throw new IllegalArgumentException(a_2.h("Unknown Priority for value ", value));
        }
        return priority;
    }
}
