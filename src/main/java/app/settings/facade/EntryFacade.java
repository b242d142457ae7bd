/*
 * Read-only queries on a field's entry, addressed by group name and field name. Each lookup walks
 * registry to group to field to entry, and any missing link yields a neutral answer: false for the
 * flags and "" for the text values. The two option queries stop at the field and read it directly,
 * so they can answer even when the field has no entry.
 */
package app.settings.facade;

import app.settings.data.DataEntry;
import app.settings.data.DataField;
import app.settings.data.DataGroup;
import app.settings.data.DataRegistry;

public abstract class EntryFacade {

	/**
	 * A missing group, field or entry gives false rather than an exception, so callers cannot tell
	 * an absent entry from one that is not editable.
	 */
	public static boolean isEditable(String groupName, String fieldName) {
		DataEntry entry = findEntry(groupName, fieldName);
		return entry != null && entry.isEditable();
	}

	public static boolean isHidden(String groupName, String fieldName) {
		DataEntry entry = findEntry(groupName, fieldName);
		return entry != null && entry.isHidden();
	}

	public static boolean isLocked(String groupName, String fieldName) {
		DataEntry entry = findEntry(groupName, fieldName);
		return entry != null && entry.isLocked();
	}

	public static boolean isFlagged(String groupName, String fieldName) {
		DataEntry entry = findEntry(groupName, fieldName);
		return entry != null && entry.isFlagged();
	}

	/**
	 * Reads the field, not its entry, so it does not go through findEntry and needs only the group
	 * and field to exist.
	 */
	public static boolean isOptionVisible(String groupName, String fieldName) {
		DataGroup group = DataRegistry.getInstance().findGroup(groupName);
		if (group != null) {
			DataField field = group.findField(fieldName);
			if (field != null) {
				return field.isOptionVisible();
			}
		}
		return false;
	}

	public static boolean isOptionEnabled(String groupName, String fieldName) {
		DataGroup group = DataRegistry.getInstance().findGroup(groupName);
		if (group != null) {
			DataField field = group.findField(fieldName);
			if (field != null) {
				return field.isOptionEnabled();
			}
		}
		return false;
	}

	public static String getSummary(String groupName, String fieldName) {
		DataEntry entry = findEntry(groupName, fieldName);
		return (entry != null) ? entry.getSummary() : "";
	}

	public static String getIcon(String groupName, String fieldName) {
		DataEntry entry = findEntry(groupName, fieldName);
		return (entry != null) ? entry.getIcon() : "";
	}

	public static String getSubtitle(String groupName, String fieldName) {
		DataEntry entry = findEntry(groupName, fieldName);
		return (entry != null) ? entry.getSubtitle() : "";
	}

	public static String getTitle(String groupName, String fieldName) {
		DataEntry entry = findEntry(groupName, fieldName);
		return (entry != null) ? entry.getTitle() : "";
	}

	/**
	 * Returns null when the group or the field is missing, and otherwise returns the field's entry
	 * as is. The accessors above all null-check the result before reading it.
	 */
	public static DataEntry findEntry(String groupName, String fieldName) {
		DataGroup group = DataRegistry.getInstance().findGroup(groupName);
		DataField field;
		if (group != null) {
			field = group.findField(fieldName);
			if (field != null) {
				return field.getEntry();
			}
		}
		return null;
	}

}
