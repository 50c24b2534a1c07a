/*
 * Holds serializers in a HashMap keyed by any object, beside an AtomicReference that can hold a
 * read-only map and be swapped atomically.
 */
package o5;

import com.fasterxml.jackson.databind.JsonSerializer;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class SerializerCache {
    /**
     * Initial capacity 64; readOnlyMap starts as null.
     */
    public final HashMap<Object, JsonSerializer<Object>> sharedMap = new HashMap<>(64);
    public final AtomicReference<Object> readOnlyMap = new AtomicReference(null);
}
