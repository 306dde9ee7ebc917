// Stand-in for datatransport's TransportImpl, which no registry serves; only the members this code calls.
package runtime;

import delivery.DeliveryPriority;

public final class TransportHandle {
    public Context context;

    public static final class Context {
        public Context withPriority(DeliveryPriority priority) {
            return this;
        }
    }
}
