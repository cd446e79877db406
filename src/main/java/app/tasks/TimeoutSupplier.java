/*
 * Singleton Supplier that returns the shared ValueSource's timeout, cast to int and boxed as an
 * Integer, read fresh from ValueSourceHolder.shared on every invoke() call.
 */
package app.tasks;

import app.client.platform.sdk.internal.config.ValueSource;
import app.client.platform.sdk.internal.config.ValueSourceHolder;
import java.util.List;

public final class TimeoutSupplier implements Supplier {
    public static final Supplier instance = new TimeoutSupplier();

    @Override
    public final Object invoke() {
        // touches the registry so that its class is initialized
        List list = ConfigRegistry.configEntries;
        return (int) ((ValueSource) ValueSourceHolder.shared.get()).getTimeout();
    }
}
