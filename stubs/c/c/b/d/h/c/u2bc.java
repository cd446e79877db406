// Stand-in for Google Play Games (snapshot contents): the snapshot's bytes, held in memory until committed.
package c.c.b.d.h.c;

import java.util.Arrays;

public class u2bc implements u2bb {

    private byte[] data;

    public u2bc(byte[] data) {
        this.data = Arrays.copyOf(data, data.length);
    }

    /** readFully */
    public synchronized byte[] X0() {
        return Arrays.copyOf(data, data.length);
    }

    /** writeBytes */
    public synchronized boolean Y0(byte[] content) {
        data = Arrays.copyOf(content, content.length);
        return true;
    }
}
