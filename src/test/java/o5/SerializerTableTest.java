/*
 * Checks the class-name keyed tables in BasicSerializerFactory. concrete maps a name to a
 * serializer instance, and concreteLazy maps a name to a serializer class. Primitive and boxed
 * boolean resolve to different instances, while char shares the single to-string serializer with
 * StringBuilder.
 */
package o5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.fasterxml.jackson.databind.ser.std.StringSerializer;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.fasterxml.jackson.databind.ser.std.TokenBufferSerializer;
import com.fasterxml.jackson.databind.util.TokenBuffer;
import org.junit.Test;

public class SerializerTableTest {
    @Test
    public void tableMapsClassNamesToJacksonSerializers() {
        assertEquals(StringSerializer.class, BasicSerializerFactory.concrete.get(String.class.getName()).getClass());
        assertSame(ToStringSerializer.instance, BasicSerializerFactory.concrete.get(StringBuilder.class.getName()));
        assertSame(ToStringSerializer.instance, BasicSerializerFactory.concrete.get("char"));
        assertNotSame(BasicSerializerFactory.concrete.get("boolean"), BasicSerializerFactory.concrete.get(Boolean.class.getName()));
        assertNotNull(BasicSerializerFactory.concrete.get(Integer.class.getName()));
        assertNotNull(BasicSerializerFactory.concrete.get(java.util.UUID.class.getName()));
        // concreteLazy holds classes, so the value itself is compared with the class rather than
        // through getClass().
        assertEquals(TokenBufferSerializer.class, BasicSerializerFactory.concreteLazy.get(TokenBuffer.class.getName()));
        // The bean factory's singleton must come with a config object.
        assertNotNull(BeanSerializerFactory.instance.factoryConfig);
    }
}
