/*
 * Subclasses ProgressCalc, passing the fixed argument 9 to its constructor.
 */
package valnonix.apps.vd.application;

import app.media7.ProgressCalc;

public final class MyAppGlideModule extends ProgressCalc {
    public MyAppGlideModule() {
        super(9);
    }
}
