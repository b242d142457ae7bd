/*
 * Implements b_2's hook by calling setAccessible(true), which suppresses Java access checks on the
 * given member.
 */
package d.g.b.b.b;

import java.lang.reflect.AccessibleObject;

public final class a_2 extends b_2 {

    @Override
    public void a(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
