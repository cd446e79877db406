/*
 * Hides text by Base64-encoding it and swapping adjacent characters, and reverses both steps in
 * decodeLong to read a US-formatted number. swapPairs is its own inverse, because the length of
 * the unchanged tail depends only on the string's length.
 */
package app.rate;

import android.util.Base64;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberCodec {
    public static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
    /**
     * Any failure, from a null or malformed input to unparseable text, returns 0, so a real
     * encoded 0 cannot be told apart from bad input.
     */
    public static long decodeLong(final String encoded) {
        try {
            return numberFormat.parse(new String(Base64.decode(swapPairs(encoded), Base64.NO_WRAP))).longValue();
        }
        catch (Throwable t) {
            return 0L;
        }
    }

    public static String swapPairs(final String input) {
        // swaps each pair of characters; the last two or three characters are copied unchanged
        final int len = input.length();
        final StringBuilder result = new StringBuilder(len);
        int i;
        // For example, "abcdef" gives "badcef": pairs start at 0 and 2 (both below len - 3 = 3),
        // and "ef" is copied unchanged.
        for(i = 0; i < len - 3; i += 2) {
            result.append(input.charAt(i + 1));
            result.append(input.charAt(i));
        }
        while (i < len) {
            result.append(input.charAt(i));
            i++;
        }
        return result.toString();
    }

    public static String encode(final String input) {
        return swapPairs(
                Base64.encodeToString(input.getBytes(), Base64.NO_WRAP)
        );
    }
}
