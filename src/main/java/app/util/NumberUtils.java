package app.util;

/**
 * 数字工具类
 */
public final class NumberUtils {
    /**
     * 转成数字字符串
     *
     * @param n 数字或null
     * @return null 或数字的字符串格式，字符串可解析为{@link Integer}、{@link Long}、{@link Double}
     */
    public static String toStringOrNull(Number n) {
        return n == null ? null : n.toString();
    }

    /**
     * 解析字符串为{@link Integer}型数字
     *
     * @param numStr 数字字符串
     * @return 为null或非数字，返回0；否则，返回该数字
     */
    public static int parseIntOrZero(String numStr) {
        return parseInt(numStr, 0);
    }

    /**
     * 解析字符串为{@link Integer}型数字
     *
     * @param numStr 数字字符串
     * @return 为null或非数字，返回null；否则，返回该数字字符串对应的自动装箱的类型
     */
    public static Integer parseIntOrNull(String numStr) {
        try {
            return Integer.parseInt(numStr);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * 解析字符串为{@link Long}型数字
     *
     * @param numStr 数字字符串
     * @return 为null或非数字，返回0L；否则，返回该数字
     */
    public static long parseLongOrZero(String numStr) {
        return parseLong(numStr, 0L);
    }

    /**
     * 解析字符串为{@link Long}型数字
     *
     * @param numStr 数字字符串
     * @return 为null或非数字，返回null；否则，返回该数字字符串对应的自动装箱的类型
     */
    public static Long parseLongOrNull(String numStr) {
        try {
            return Long.parseLong(numStr);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * 解析字符串为{@link Integer}型数字
     *
     * @param numStr       数字字符串
     * @param defaultValue 默认数字，为非数字时返回的数字
     */
    public static int parseInt(String numStr, int defaultValue) {
        try {
            return Integer.parseInt(numStr);
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    /**
     * 拆箱
     *
     * @param obj          对象
     * @param defaultValue 默认数字，为null时返回的数字
     */
    public static int unboxInt(
            @SuppressWarnings("NullableProblems") Integer obj, int defaultValue) {
        return obj != null ? obj : defaultValue;
    }

    /**
     * 解析字符串为{@link Long}型数字
     *
     * @param numStr       数字字符串
     * @param defaultValue 默认数字，为非数字时返回的数字
     */
    public static long parseLong(String numStr, long defaultValue) {
        try {
            return Long.parseLong(numStr);
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    /**
     * 拆箱
     *
     * @param obj          对象
     * @param defaultValue 默认数字，为null时返回的数字
     */
    public static long unboxLong(
            @SuppressWarnings("NullableProblems") Long obj, long defaultValue) {
        return obj != null ? obj : defaultValue;
    }

    /**
     * 解析字符串为{@link Float}数字
     *
     * @param numStr 数字字符串
     * @return 为null或非数字，返回0f；否则，返回该数字
     */
    public static float parseFloatOrZero(String numStr) {
        return parseFloat(numStr, 0f);
    }

    /**
     * 解析字符串为{@link Float}数字
     *
     * @param numStr       数字字符串
     * @param defaultValue 默认数字，为非数字时返回的数字
     */
    public static float parseFloat(String numStr, float defaultValue) {
        if (numStr == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(numStr);
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    /**
     * 拆箱
     *
     * @param obj          对象
     * @param defaultValue 默认数字，为null时返回的数字
     */

    public static double unboxDouble(
            @SuppressWarnings("NullableProblems") Double obj, double defaultValue) {
        return obj != null ? obj : defaultValue;
    }
}
