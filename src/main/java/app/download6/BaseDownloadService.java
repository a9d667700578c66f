/*
 * Abstract Android Service subclass that adds no members; subclasses supply all behaviour.
 */
package app.download6;

import android.app.Service;

public abstract class BaseDownloadService extends Service {
}
