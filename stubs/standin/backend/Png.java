// Stand-in for the app's server: the pictures it serves under /static/ (default avatars, seed users'
// photos, group and VIP pictures), drawn as small PNGs: a solid colour chosen from the name with a lighter
// disc in the middle, so different pictures look different.
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {

    private static final int SIZE = 96;
    private static final Map<String, byte[]> CACHE = new HashMap<>();

    static synchronized byte[] forName(String name) {
        byte[] png = CACHE.get(name);
        if (png == null) {
            png = draw(colour(name));
            CACHE.put(name, png);
        }
        return png;
    }

    private static int colour(String name) {
        if (name.startsWith("avatar-male")) return 0x4A90D9;
        if (name.startsWith("avatar-female")) return 0xE56B9A;
        if (name.equals("avatar")) return 0x9E9E9E;
        if (name.startsWith("vip")) return 0xD4A017;
        if (name.startsWith("group")) return 0x43A047;
        int[] palette = {0x7E57C2, 0x26A69A, 0xFF7043, 0x5C6BC0, 0x8D6E63, 0xEC407A, 0x29B6F6, 0x9CCC65, 0xFFA726, 0x78909C};
        return palette[(name.hashCode() & 0x7fffffff) % palette.length];
    }

    private static byte[] draw(int rgb) {
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        int lr = (r + 255) / 2, lg = (g + 255) / 2, lb = (b + 255) / 2;
        byte[] raw = new byte[SIZE * (SIZE * 3 + 1)];
        int p = 0;
        double c = SIZE / 2.0, rad = SIZE / 3.2;
        for (int y = 0; y < SIZE; y++) {
            raw[p++] = 0;
            for (int x = 0; x < SIZE; x++) {
                boolean in = (x - c) * (x - c) + (y - c) * (y - c) < rad * rad;
                raw[p++] = (byte) (in ? lr : r);
                raw[p++] = (byte) (in ? lg : g);
                raw[p++] = (byte) (in ? lb : b);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(SIZE);
            d.writeInt(SIZE);
            d.writeByte(8);
            d.writeByte(2);
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream def = new DeflaterOutputStream(z)) {
                def.write(raw);
            }
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    private Png() {
    }
}
