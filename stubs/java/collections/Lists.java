// Stand-in for the tree's list helper (Kotlin's listOf), which no registry serves; only the members this code calls.
package collections;

import java.util.Collections;
import java.util.List;

public final class Lists {
    private Lists() {
    }

    public static List<Integer> of(int element) {
        return Collections.singletonList(element);
    }
}
