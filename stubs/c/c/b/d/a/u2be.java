// Stand-in for Google Mobile Ads: AdRequest and its Builder; keeps the network extras by adapter class.
package c.c.b.d.a;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class u2be {
    public final Map<Class<?>, Bundle> networkExtras;

    u2be(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class u2ba {
        final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public u2ba() {
        }

        /** addNetworkExtrasBundle */
        public u2ba ʺ(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        /** build */
        public u2be ʻ() {
            return new u2be(new HashMap<>(networkExtras));
        }
    }
}
