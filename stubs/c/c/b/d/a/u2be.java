// Stand-in for Google Mobile Ads: AdRequest and its Builder.
package c.c.b.d.a;

import android.os.Bundle;

public class u2be {

    public static class u2ba {

        /** addNetworkExtrasBundle */
        public u2ba ʺ(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        /** build */
        public u2be ʻ() {
            return new u2be();
        }
    }
}
