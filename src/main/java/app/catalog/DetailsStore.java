package app.catalog;

/**
 * Where the catalog's ETag and last access date are kept (PersistentDetails).
 */
public interface DetailsStore {
}
