package app.core.helpers;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide events: one MutableLiveData per key.
 */
public final class EventBus {

    /**
     * A plain HashMap, guarded by the synchronized with().
     */
    private final Map<String, MutableLiveData<Object>> events = new HashMap<>();

    public static final class Holder {
        public static final EventBus INSTANCE = new EventBus();
    }

    /**
     * Raw, so that each observer names the type of value it expects.
     */
    @SuppressWarnings("rawtypes")
    public synchronized MutableLiveData with(String key) {
        // A key always maps to the same LiveData, so a post reaches the observers registered
        // earlier under that key. Entries are never removed.
        MutableLiveData<Object> data = events.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            events.put(key, data);
        }
        return data;
    }
}
