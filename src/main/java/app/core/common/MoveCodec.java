/*
 * Converts between non-negative ints and fixed-width strings in any radix up to 64, with DIGITS as
 * the alphabet; the two methods undo each other for every value that fits. Example in radix 10
 * with 3 digits: 42 encodes to "AEC" (A=0, E=4, C=2). Decoding "AEC" gives 0, then 4, then 4*10+2
 * = 42.
 */
package app.core.common;

import java.util.Arrays;

/**
 * Writes small non-negative numbers as fixed-width digit strings, most significant digit first.
 * Digit d of any radix up to 64 is DIGITS.charAt(d). The alphabet holds no '-', so an encoded
 * move sequence can sit between the '-' separators of "episode-level-sequence".
 */
public class MoveCodec {

    public static final String DIGITS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /**
     * Reads digits characters of s from offset. A character outside the radix throws.
     */
    public static int decodeValue(int radix, String s, int offset, int digits) {
        int value = 0;
        for (int i = 0; i < digits; i++) {
            int digit = DIGITS.indexOf(s.charAt(offset + i));
            if (digit < 0 || digit >= radix) {
                throw new IllegalArgumentException("Invalid digit '" + s.charAt(offset + i) + "' in " + s);
            }
            value = value * radix + digit;
        }
        return value;
    }

    /**
     * Left-pads with the zero digit. A value that does not fit in digits digits throws.
     */
    public static String encodeValue(int radix, int value, int digits) {
        char[] out = new char[digits];
        Arrays.fill(out, DIGITS.charAt(0));
        int rest = value;
        // The loop stops once rest reaches 0, so the zero-digit padding stays in front. A negative
        // value never enters the loop and so throws below.
        for (int i = digits - 1; i >= 0 && rest > 0; i--) {
            out[i] = DIGITS.charAt(rest % radix);
            rest /= radix;
        }
        // Example: 64 in radix 8 is 100, so with 2 digits rest is still 1 here and the call
        // throws.
        if (rest != 0) {
            throw new IllegalArgumentException("Value " + value + " does not fit in " + digits + " digits");
        }
        return new String(out);
    }
}
