package contracts;

/**
 * Marks the app's own layouts (AbstractConstraintLayout); it adds no methods.
 */
public interface LayoutContract {
}
