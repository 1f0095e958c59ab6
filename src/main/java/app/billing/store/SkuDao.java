package app.billing.store;

/**
 * Storage interface for SKU details; it declares no methods of its own.
 */
public interface SkuDao {
}
