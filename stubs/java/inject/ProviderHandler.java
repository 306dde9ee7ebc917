// Stand-in for a component provider handler, which no registry serves; only the members this code calls.
package inject;

public interface ProviderHandler {
    void handle(ValueProvider provider);
}
