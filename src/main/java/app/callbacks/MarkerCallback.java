/*
 * Empty interface that extends the Kotlin Function type and adds no methods.
 */
package app.callbacks;

import kotlin.Function;

public interface MarkerCallback extends Function {
	
}
