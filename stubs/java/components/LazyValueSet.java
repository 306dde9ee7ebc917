// Stand-in for a lazily built component set, which no registry serves; only the members this code calls.
package components;

import java.util.Set;

public final class LazyValueSet {
    public Set values;
    public Set pendingProviders;
}
