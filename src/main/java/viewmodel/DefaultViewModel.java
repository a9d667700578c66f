package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The view model AdBlockManager's factory hands out for any requested class. It holds no state
 * of its own; its lifetime is tied to the ViewModelStore that asked for it.
 */
public class DefaultViewModel extends ViewModel {
}
