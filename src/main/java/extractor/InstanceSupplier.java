package extractor;

/**
 * Supplies an instance on each call.
 */
public interface InstanceSupplier {

    Object get();
}
