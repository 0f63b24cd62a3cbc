/*
 * Builds analytics events as a name plus parameters and logs each at info level under the tag
 * EventTracker, as the name, a space and the map's toString. The tests read these lines back by
 * that tag, so tag and format are what they match.
 */
package app.game.core.analytics;

import com.base.common.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes each analytics event to the log, one line an event.
 */
public class EventTracker {
    public static final String TAG = "EventTracker";
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(Event event) {
        Logger.log(TAG, event.name + " " + event.params);
    }

    public static class Event {
        public final String name;
        public final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }

        public static class EventBuilder {
            private String name;
            /**
             * Parameters print in the order they were put, as in {error=..., error_code=3,
             * network_type=mobile}.
             */
            private final Map<String, Object> params = new LinkedHashMap<>();

            public EventBuilder setName(String name) {
                this.name = name;
                return this;
            }

            public EventBuilder putString(String key, String value) {
                params.put(key, value);
                return this;
            }

            public EventBuilder putInt(String key, int value) {
                params.put(key, value);
                return this;
            }

            public Event build() {
                // The event gets the builder's own map, so puts made after build show up in it.
                return new Event(name, params);
            }
        }
    }
}
