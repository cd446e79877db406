/*
 * Singleton Supplier that returns the name from the ValueSource currently held in
 * ValueSourceHolder.shared, fetched fresh on every invoke() call rather than cached.
 */
package app.tasks;

import app.client.platform.sdk.internal.config.ValueSource;
import app.client.platform.sdk.internal.config.ValueSourceHolder;
import java.util.List;

public final class NameSupplier implements Supplier {
    public static final Supplier instance = new NameSupplier();

    @Override
    public final Object invoke() {
        // touches the registry so that its class is initialized
        List list = ConfigRegistry.configEntries;
        return ((ValueSource) ValueSourceHolder.shared.get()).getName();
    }
}
