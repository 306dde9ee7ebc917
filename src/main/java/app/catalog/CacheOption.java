/*
 * Three ways a cache may be used, passed to CacheController's methods.
 */
package app.catalog;

public enum CacheOption {
    ALLOW,
    NO_CACHE,
    CACHE_ONLY;
}
