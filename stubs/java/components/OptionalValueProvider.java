// Stand-in for an optional component provider, which no registry serves; only the members this code calls.
package components;

import inject.ProviderHandler;

public final class OptionalValueProvider {
    public static final Object EMPTY = new Object();
    public Object delegate = EMPTY;
    public ProviderHandler handler;
}
