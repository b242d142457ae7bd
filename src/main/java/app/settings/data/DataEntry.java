/*
 * Holds a setting field's display texts and four state flags as public fields, and each getter
 * returns its field unchanged. Nothing here sets or checks the values, so unset flags read false
 * and unset texts read null.
 */
package app.settings.data;

/**
 * How a setting field is shown: its texts and its state flags.
 */
public class DataEntry {

    public boolean editable;
    public boolean hidden;
    public boolean locked;
    public boolean flagged;
    public String summary;
    public String icon;
    public String subtitle;
    public String title;

    public boolean isEditable() {
        return editable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}
