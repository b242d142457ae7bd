/*
 * Holds one shared instance, picked once in the static initializer: a_2 when r.b() is below 9,
 * otherwise c_2. a() returns that instance.
 */
package d.g.b.b.b;

import d.g.b.b.r;

import java.lang.reflect.AccessibleObject;

public abstract class b_2 {

    public static final b_2 a;

    static {
        if (r.b() < 9) a = new a_2();
        else a = new c_2();
    }

    public static b_2 a() {
        return a;
    }

    public abstract void a(AccessibleObject accessible);
}
