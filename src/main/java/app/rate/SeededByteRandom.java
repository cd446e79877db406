package app.rate;

/**
 * Deterministic pseudo-random source that walks over a fixed byte array.
 *
 * Just constructor and nextInt methods are implemented in this class
 * Warning: This class is not safe for multithreaded use.
 */
public class SeededByteRandom {
    public byte[] data;
    public int step;

    public int position;

    /**
     * Seed is cast to int before the modulo, and a negative remainder wraps to the end of data; an
     * empty data array makes the modulo throw ArithmeticException.
     */
    public SeededByteRandom(byte[] data, long seed, int step) {
        this.data = data;
        this.step = step;
        this.position = ((int)seed % data.length + data.length) % data.length;
    }

    /**
     * @param bound top border of nextInt next number should be greater than 0, otherwise
     *              RuntimeException threw.
     * @return in case bound is at most 255, one byte shifted by 128 modulo bound, and the position
     * advances by step; otherwise a big-endian int of four sequential bytes from data modulo bound,
     * without advancing the position.
     */
    public int nextInt(int bound) {
        if (bound<=0)
            throw new RuntimeException("Out of range: "+bound+", should be greater than 0");

        if (bound <= 255) {
            int r = data[position];
            // Bytes are signed (-128..127), so adding 128 maps them to 0..255; for example byte -1
            // becomes 127, then the result is reduced modulo bound.
            r += 128;
            r = r % bound;

            // Only this small-bound path advances the position, wrapping past the end of data.
            position = position + step;
            position = position % data.length;
            return r;
        }

        // Masks drop the sign extension from shifting a negative byte; indices wrap, so reading
        // near the end continues from the start.
        int r=
                (data[(position+0)%data.length]<<24&0xFF000000)
                        |
                        (data[(position+1)%data.length]<<16&0x00FF0000)
                        |
                        (data[(position+2)%data.length]<<8&0x0000FF00)
                        |
                        (data[(position+3)%data.length]<<0&0x000000FF);

        r = r % bound;
        // The remainder may be negative, so abs keeps the result in 0..bound-1.
        r = Math.abs(r);
        return r;
    }
}
