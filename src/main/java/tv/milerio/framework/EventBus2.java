package tv.milerio.framework;

import de.greenrobot.event.EventBus;

/**
 * Subscribes to the default bus, the one models and the HTTP layer post to. Registering an object
 * that is already registered does nothing.
 */
public class EventBus2 {

    /**
     * Synchronized with unregister, so the check and the register call cannot interleave with
     * another call through this class.
     */
    public static synchronized void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static synchronized void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
