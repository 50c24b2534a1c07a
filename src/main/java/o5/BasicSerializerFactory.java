/*
 * Builds two shared lookup tables from Java class names to Jackson serializers once, when the
 * class loads: concrete holds ready serializer instances and concreteLazy holds serializer classes
 * rather than instances. The static block fills them from fixed entries for strings, character
 * types, booleans, big numbers, calendars and dates. It also adds whatever
 * NumberSerializers.addAll and StdJdkSerializers.all() contribute, then a TokenBuffer entry. Each
 * instance also keeps its own SerializerFactoryConfig, which is never null.
 */
package o5;

import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.cfg.SerializerFactoryConfig;
import com.fasterxml.jackson.databind.ser.std.BooleanSerializer;
import com.fasterxml.jackson.databind.ser.std.CalendarSerializer;
import com.fasterxml.jackson.databind.ser.std.DateSerializer;
import com.fasterxml.jackson.databind.util.TokenBuffer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.fasterxml.jackson.databind.ser.std.NumberSerializer;
import com.fasterxml.jackson.databind.ser.std.NumberSerializers;
import com.fasterxml.jackson.databind.ser.std.StdJdkSerializers;
import com.fasterxml.jackson.databind.ser.std.StringSerializer;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.fasterxml.jackson.databind.ser.std.TokenBufferSerializer;

public abstract class BasicSerializerFactory extends SerializerFactory implements Serializable {
    /**
     * Keys come from Class.getName(), so primitives use names such as "boolean" and "char",
     * separate from their wrapper class names.
     */
    public static final HashMap<String, JsonSerializer<?>> concrete;
    public static final HashMap<String, Class<? extends JsonSerializer<?>>> concreteLazy;
    public final SerializerFactoryConfig factoryConfig;

    public BasicSerializerFactory(SerializerFactoryConfig config) {
        // A null config is replaced with a fresh SerializerFactoryConfig, so factoryConfig is never
        // null.
        this.factoryConfig = config != null ? config : new SerializerFactoryConfig();
    }

    static {
        HashMap serializerTypeMap = new HashMap();
        HashMap serializerMap = new HashMap();
        serializerMap.put(String.class.getName(), new StringSerializer());
        // One shared ToStringSerializer instance serves StringBuffer, StringBuilder and both char
        // forms, writing each value as its toString() text.
        ToStringSerializer sharedSerializer = ToStringSerializer.instance;
        serializerMap.put(StringBuffer.class.getName(), sharedSerializer);
        serializerMap.put(StringBuilder.class.getName(), sharedSerializer);
        serializerMap.put(Character.class.getName(), sharedSerializer);
        serializerMap.put(Character.TYPE.getName(), sharedSerializer);
        // Runs before the boolean and big-number puts, so those later entries replace anything
        // NumberSerializers placed under the same name.
        NumberSerializers.addAll(serializerMap);
        // The primitive boolean gets a serializer built with true and the wrapper type one built
        // with false; the flag marks the primitive form.
        serializerMap.put(Boolean.TYPE.getName(), new BooleanSerializer(true));
        serializerMap.put(Boolean.class.getName(), new BooleanSerializer(false));
        serializerMap.put(BigInteger.class.getName(), new NumberSerializer(BigInteger.class));
        serializerMap.put(BigDecimal.class.getName(), new NumberSerializer(BigDecimal.class));
        serializerMap.put(Calendar.class.getName(), CalendarSerializer.instance);
        serializerMap.put(Date.class.getName(), DateSerializer.instance);
        Iterator iterator = StdJdkSerializers.all().iterator();

        // Entries hold either a ready serializer instance or a serializer class to create later.
        while(iterator.hasNext()) {
            Map.Entry<Class<?>, Object> entry = (Map.Entry)iterator.next();
            Object value = entry.getValue();
            // An instance goes into serializerMap under the key class's name; any other value is
            // cast to Class for serializerTypeMap, so a value of another type would throw
            // ClassCastException here.
            if (value instanceof JsonSerializer) {
                serializerMap.put(((Class)entry.getKey()).getName(), (JsonSerializer)value);
            } else {
                Class<?> type = (Class)value;
                serializerTypeMap.put(((Class)entry.getKey()).getName(), type);
            }
        }

        // Added after the loop, so it replaces any TokenBuffer entry the loop put into
        // serializerTypeMap.
        serializerTypeMap.put(TokenBuffer.class.getName(), TokenBufferSerializer.class);
        // The static fields are assigned only after both maps are fully built.
        concrete = serializerMap;
        concreteLazy = serializerTypeMap;
    }
}
