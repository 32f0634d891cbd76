package event;

import events.EventBusHolder;

/**
 * The event posted on the app's event bus: a text (a pushed URL) and an optional object.
 */
public final class EventHelper {
    public final String text;
    public final Object obj;

    public EventHelper(String text, Object obj) {
        this.text = text;
        this.obj = obj;
    }

    public static void send(String text, Object obj) {
        EventBusHolder.get().post(new EventHelper(text, obj));
    }
}
