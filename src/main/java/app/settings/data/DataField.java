/*
 * Holds one setting field's input limits, texts and option flags as public fields, and each getter
 * returns its field unchanged. Several getters carry a "Field" prefix that the field lacks, so
 * getFieldName returns name. No check ties minLength to maxLength or to defaultValue.
 */
package app.settings.data;

/**
 * Description of one setting field: its input limits and texts, and the entry that shows it.
 */
public class DataField {

    public int minLength;
    public int maxLength;
    public boolean required;
    public String hint;
    public String name;
    public String label;
    public String group;
    public String type;
    public String defaultValue;
    public boolean optionVisible;
    public boolean optionEnabled;
    /**
     * Links the field to its display side, so a DataGroup's field leads on to its texts and flags.
     */
    public DataEntry entry;

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public boolean isFieldRequired() {
        return required;
    }

    public String getFieldHint() {
        return hint;
    }

    public String getFieldName() {
        return name;
    }

    public String getFieldLabel() {
        return label;
    }

    public String getFieldGroup() {
        return group;
    }

    public String getFieldType() {
        return type;
    }

    public String getFieldDefault() {
        return defaultValue;
    }

    public boolean isOptionVisible() {
        return optionVisible;
    }

    public boolean isOptionEnabled() {
        return optionEnabled;
    }

    /** The entry that shows this field, or null. */
    public DataEntry getEntry() {
        return entry;
    }
}
