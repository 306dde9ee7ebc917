// Stand-in for datatransport's Priority, which no registry serves; only the members this code calls.
package delivery;

public enum DeliveryPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
