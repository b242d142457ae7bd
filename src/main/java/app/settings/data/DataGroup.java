package app.settings.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named group of setting fields.
 */
public class DataGroup {

    public final Map<String, DataField> fields = new LinkedHashMap<>();

    /** The field registered under name, or null. */
    public DataField findField(String name) {
        return fields.get(name);
    }
}
