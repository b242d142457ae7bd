package app.dating.chat;

/**
 * Formats a position within a total as "current/total", e.g. format(1, 5) gives "1/5".
 */
public class RatioFormatter {

    public static String format(int current, int total) {
        return current + "/" + total;
    }
}
