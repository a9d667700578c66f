package app.callbacks;

import unsigned.CallbackMarker;

/**
 * Has no methods of its own. It only adds the CallbackMarker type.
 */
public interface AppCallback extends CallbackMarker {
	
}
