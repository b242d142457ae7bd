/*
 * Implements s.a for b_2 readers. A d_2 reader handles it through J(); any other reader has its
 * cached code i remapped 13 to 9, 14 to 10 and 12 to 8, and any other code throws.
 */
package d.g.b.d;

import d.g.b.b.a.d_2;
import d.g.b.b.s;

import java.io.IOException;

public class a_2 extends s {

    @Override
    public void a(b_2 reader) throws IOException {
        if (reader instanceof d_2) {
            ((d_2) reader).J();
        } else {
            // Turn a peeked name token into the matching value token.
            int p = reader.i;
            // A 0 in i makes reader.i() compute the code first.
            if (p == 0) {
                p = reader.i();
            }

            if (p == 13) {
                reader.i = 9;
            } else if (p == 14) {
                reader.i = 10;
            } else if (p == 12) {
                reader.i = 8;
            } else {
                throw new IllegalStateException("Expected a name but was " + reader.A() + reader.o());
            }
        }
    }
}
