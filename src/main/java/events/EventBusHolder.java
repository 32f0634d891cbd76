/*
 * Hands out EventBus's default instance, the bus that EventHelper.send posts its events on.
 */
package events;

import org.greenrobot.eventbus.EventBus;

public final class EventBusHolder {
    public static EventBus get() {
        return EventBus.getDefault();
    }
}
