// Stand-in for the app's server: shared helpers of the endpoint classes (reply envelope, reading request
// fields, paging, time format, the display texts the server fills in).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

abstract class Api {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Code of a successful reply (the client checks only success on these). */
    static final String OK = "000000";

    final BackendServer server;

    Api(BackendServer server) {
        this.server = server;
    }

    Db db(BackendServer.Call c) {
        return c.db;
    }

    // ------------------------------------------------------------------------------------------ replies

    /** A failure that a handler throws; becomes {success:false, code, msg}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static JsonObject ok() {
        return ok(null);
    }

    static JsonObject ok(Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("code", OK);
        r.addProperty("msg", "");
        if (data != null) {
            r.add("data", tree(data));
        }
        return r;
    }

    static JsonObject okMsg(String msg, Object data) {
        JsonObject r = ok(data);
        r.addProperty("msg", msg);
        return r;
    }

    static JsonObject fail(String code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    static Fail error(String code, String msg) {
        return new Fail(code, msg);
    }

    /** Parameter error: a required field is missing or invalid. */
    static Fail badParam(String msg) {
        return new Fail("100000", msg);
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }

    /** An object from key/value pairs; null values are left out (as Gson would). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) {
                o.add((String) kv[i], tree(v));
            }
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        if (items != null) {
            for (Object it : items) a.add(tree(it));
        }
        return a;
    }

    // ------------------------------------------------------------------------------------------ request

    static boolean has(JsonObject b, String k) {
        return b.has(k) && !b.get(k).isJsonNull();
    }

    static String s(JsonObject b, String k) {
        if (!has(b, k)) return null;
        JsonElement e = b.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Trimmed text, null when missing or blank. */
    static String text(JsonObject b, String k) {
        String v = s(b, k);
        if (v == null) return null;
        v = v.trim();
        return v.isEmpty() ? null : v;
    }

    static Long l(JsonObject b, String k) {
        if (!has(b, k)) return null;
        try {
            JsonPrimitive p = b.getAsJsonPrimitive(k);
            if (p.isNumber()) return p.getAsLong();
            String t = p.getAsString().trim();
            if (t.isEmpty()) return null;
            return (long) Double.parseDouble(t);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Integer i(JsonObject b, String k) {
        Long v = l(b, k);
        return v == null ? null : v.intValue();
    }

    static Double d(JsonObject b, String k) {
        if (!has(b, k)) return null;
        try {
            JsonPrimitive p = b.getAsJsonPrimitive(k);
            if (p.isNumber()) return p.getAsDouble();
            String t = p.getAsString().trim();
            return t.isEmpty() ? null : Double.parseDouble(t);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean bool(JsonObject b, String k) {
        if (!has(b, k)) return false;
        JsonPrimitive p = b.getAsJsonPrimitive(k);
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) return p.getAsInt() != 0;
        return "true".equalsIgnoreCase(p.getAsString()) || "1".equals(p.getAsString());
    }

    static long need(JsonObject b, String k) {
        Long v = l(b, k);
        if (v == null) throw badParam("缺少参数" + k);
        return v;
    }

    /** An id of 0 or less is "not set" in the area pickers. */
    static Integer areaId(JsonObject b, String k) {
        Integer v = i(b, k);
        return v == null || v <= 0 ? null : v;
    }

    // ------------------------------------------------------------------------------------------ paging

    /** One page of a list: pageStart (an offset) wins over pageNo (from 1); pageSize defaults to 20. */
    static <T> List<T> page(JsonObject b, List<T> all) {
        return page(b, all, 20);
    }

    static <T> List<T> page(JsonObject b, List<T> all, int defaultSize) {
        Integer size = i(b, "pageSize");
        if (size == null || size <= 0) size = defaultSize;
        Integer start = i(b, "pageStart");
        int from;
        if (start != null && start >= 0) {
            from = start;
        } else {
            Integer no = i(b, "pageNo");
            if (no == null || no < 1) no = 1;
            from = (no - 1) * size;
        }
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static <T> List<T> reversed(Collection<T> items) {
        List<T> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }

    // ------------------------------------------------------------------------------------------ time

    /** ISO-8601 with offset, the form the client's DateUtils (Gson ISO8601Utils) parses. */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(new Date(millis));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    static String today() {
        return day(System.currentTimeMillis());
    }

    /** Millis of an ISO time or date ("2024-05-01", "2024-05-01T10:00:00.000+08:00"), or null. */
    static Long parseTime(String t) {
        if (t == null || t.isEmpty()) return null;
        try {
            return com.google.gson.internal.bind.util.ISO8601Utils.parse(t, new java.text.ParsePosition(0)).getTime();
        } catch (Exception e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(t).getTime();
            } catch (Exception e2) {
                return null;
            }
        }
    }

    /** Age in whole years from a birthday, or null. */
    static Integer age(String birthDay) {
        Long t = parseTime(birthDay);
        if (t == null) return null;
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(t);
        Calendar n = Calendar.getInstance();
        int age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) age--;
        return Math.max(age, 0);
    }

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    static String constellation(String birthDay) {
        Long t = parseTime(birthDay);
        if (t == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        int m = c.get(Calendar.MONTH);
        int dd = c.get(Calendar.DAY_OF_MONTH);
        return dd < SIGN_START[m] ? SIGNS[m] : SIGNS[m + 1];
    }

    /** Compares dotted versions numerically: "1.4.3" vs "1.10" → negative. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? num(x[k]) : 0, q = k < y.length ? num(y[k]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------------------------------ texts

    /** Education names by schoolRecord code 1..5 (the app's SchoolRecord codes). */
    static final String[] EDUCATION = {"", "高中及以下", "大专", "本科", "硕士", "博士"};

    static String education(Integer code) {
        return code == null || code < 1 || code >= EDUCATION.length ? null : EDUCATION[code];
    }

    /** "3分钟前在线"-style last-active stamp the lists carry as userActivityTime (ISO time). */
    static String activity(Db.User u) {
        return u.showActivityTime ? time(u.lastActive) : null;
    }
}
