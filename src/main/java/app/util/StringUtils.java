package app.util;

/**
 * 字符串工具类
 */
public final class StringUtils {

    /**
     * Null or of length 0.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) return true;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    /**
     * Holds at least one non-whitespace character.
     */
    public static boolean hasText(CharSequence text) {
        return !isBlank(text);
    }

    /**
     * Empty, or the text "null" that a server sometimes sends for a missing value.
     */
    public static boolean isEmptyOrNull(CharSequence text) {
        return isEmpty(text) || "null".contentEquals(text);
    }

    /**
     * Neither empty nor the text "null".
     */
    public static boolean isValid(CharSequence text) {
        return !isEmptyOrNull(text);
    }

    /**
     * Decimal text of the id, or null for a null id.
     */
    public static String valueOf(Long id) {
        return id == null ? null : String.valueOf(id.longValue());
    }
}
