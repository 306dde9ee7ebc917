// Stand-in for a result callback host, which no registry serves; only the members this code calls.
package app.util;

public interface CallbackHost {
}
