package common;

import java.util.Map;

/**
 * A data object that is sent as JSON: its fields by name, in the order they are written. A field
 * value is a String, Number, Boolean, another DataModel, or null.
 */
public interface DataModel {

    Map<String, Object> fields();
}
