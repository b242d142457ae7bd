package app.util2;

/**
 * Returns its argument as is, so a null input gives null back.
 */
public class NullChecks {
    /**
     * Returns the given value unchanged.
     */
    public static <T> T nullable(T value) {
        return value == null ? null : value;
    }
}
