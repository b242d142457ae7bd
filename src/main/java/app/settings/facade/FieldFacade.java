/*
 * Looks up field metadata by group name and field name, and returns a fixed fallback when the
 * lookup fails. Each getter calls findField once and then either delegates to the DataField or
 * returns its fallback, so a missing group or field never reaches the caller as null.
 */
package app.settings.facade;

import app.settings.data.DataField;
import app.settings.data.DataGroup;
import app.settings.data.DataRegistry;

/**
 * Static field lookups with fixed fallbacks when the group or field is missing: minimum length 7,
 * maximum length 10, required true, and "" for every text value.
 */
public abstract class FieldFacade {

	public static int getFieldMinLength(String groupName, String fieldName) {
		DataField field = findField(groupName, fieldName);
		if (field != null) {
			return field.getMinLength();
		}
		return 7;
	}

	public static int getFieldMaxLength(String groupName, String fieldName) {
		DataField field = findField(groupName, fieldName);
		if (field != null) {
			return field.getMaxLength();
		}
		return 10;
	}

	/**
	 * Unlike the other getters, a failed lookup answers true, so an unknown field is treated as
	 * required.
	 */
	public static boolean isFieldRequired(String groupName, String fieldName) {
		DataField field = findField(groupName, fieldName);
		if (field != null) {
			return field.isFieldRequired();
		}
		return true;
	}

	/**
	 * The text getters share the "" fallback, so an empty result can mean either an absent field
	 * or a field whose value is empty.
	 */
	public static String getFieldHint(String groupName, String fieldName) {
		DataField field = findField(groupName, fieldName);
		if (field != null) {
			return field.getFieldHint();
		}
		return "";
	}

	public static String getFieldName(String groupName, String fieldName) {
		DataField field = findField(groupName, fieldName);
		if (field != null) {
			return field.getFieldName();
		}
		return "";
	}

	public static String getFieldLabel(String groupName, String fieldName) {
		DataField field = findField(groupName, fieldName);
		if (field != null) {
			return field.getFieldLabel();
		}
		return "";
	}

	public static String getFieldGroup(String groupName, String fieldName) {
		DataField field = findField(groupName, fieldName);
		if (field != null) {
			return field.getFieldGroup();
		}
		return "";
	}

	public static String getFieldType(String groupName, String fieldName) {
		DataField field = findField(groupName, fieldName);
		if (field != null) {
			return field.getFieldType();
		}
		return "";
	}

	public static String getFieldDefault(String groupName, String fieldName) {
		DataField field = findField(groupName, fieldName);
		if (field != null) {
			return field.getFieldDefault();
		}
		return "";
	}

	/**
	 * Returns null when the group is missing, and otherwise whatever the group's findField
	 * returns. Each getter null-checks that result, so both kinds of miss end at the fallback.
	 */
	public static DataField findField(String groupName, String fieldName) {
		DataGroup group = DataRegistry.getInstance().findGroup(groupName);
		DataField field;
		if (group != null) {
			field = group.findField(fieldName);
			return field;

		}
		return null;
	}

}
