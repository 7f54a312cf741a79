package pebble.apps.pebbleapps.listener;

/**
 * Holds the single shared event bus.
 */
public final class BusProvider {
    /**
     * One static instance, so every poster and subscriber shares the same bus.
     */
    private static final MainThreadBus BUS = new MainThreadBus();

    public static MainThreadBus getInstance() {
        return BUS;
    }
}
