package o5;

import com.fasterxml.jackson.databind.JsonSerializer;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class e_2 {
    /**
     * Initial capacity 64; b starts as null.
     */
    public final HashMap<Object, JsonSerializer<Object>> a = new HashMap<>(64);
    public final AtomicReference<Object> b = new AtomicReference(null);
}
