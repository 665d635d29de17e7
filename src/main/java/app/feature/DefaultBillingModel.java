package app.feature;

/**
 * Stand-in for the store's billing client: it offers nothing for sale and nothing is ever bought.
 */
public final class DefaultBillingModel {
}
