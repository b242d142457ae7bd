/*
 * Type token holding a Type, taken either from a subclass's type argument or passed in, plus a
 * Class derived from it by $Gson$Types. equals, hashCode and toString all depend on that Type
 * alone.
 */
package d.g.b.c;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {
    public final Class<? super T> a;
    public final Type b;
    public final int c;

    /**
     * Meant for anonymous subclasses. For new a_2<List<String>>(){}, getClass() is the subclass,
     * whose generic superclass is a_2<List<String>>, so List<String> is captured.
     */
    public a_2() {
        this.b = b(this.getClass());
        this.a = (Class<? super T>) $Gson$Types.e(this.b);
        // The hash is cached because b is final.
        this.c = this.b.hashCode();
    }

    public static Type b(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            // Reached when the subclass gives no type argument, or when a_2 is created directly
            // with this constructor, whose generic superclass is then Object.
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            return $Gson$Types.b(parameterized.getActualTypeArguments()[0]);
        }
    }

    public final Class<? super T> a() {
        return a;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof a_2 && $Gson$Types.a(b, ((a_2) o).b);
    }

    @Override
    public final int hashCode() {
        return c;
    }

    @Override
    public final String toString() {
        return $Gson$Types.h(b);
    }

    public static a_2<?> a(Type type) {
        return new a_2(type);
    }

    public static <T> a_2<T> a(Class<T> type) {
        return new a_2<>(type);
    }

    public final Type b() {
        return b;
    }

    public a_2(Type type) {
        d.g.b.b.a_2.a(type);
        this.b = $Gson$Types.b(type);
        this.a = (Class<? super T>) $Gson$Types.e(this.b);
        this.c = this.b.hashCode();
    }
}
