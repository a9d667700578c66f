package d8;

/**
 * Type of the configuration a ContextBinding is bound with: what TypedHolder's AdRequestConfig
 * supplier hands out.
 */
public interface AdConfigHolder {
}
