// Stand-in for a component value provider, which no registry serves; only the members this code calls.
package inject;

public interface ValueProvider {
    Object get();
}
