// Stand-in for datatransport's forced sender, which no registry serves; only the members this code calls.
package reporting;

import runtime.TransportHandle;

public final class ImmediateSender {
    public TransportHandle transport;
}
