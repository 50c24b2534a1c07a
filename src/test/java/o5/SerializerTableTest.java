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
        assertEquals(StringSerializer.class, a_2.q.get(String.class.getName()).getClass());
        assertSame(ToStringSerializer.instance, a_2.q.get(StringBuilder.class.getName()));
        assertSame(ToStringSerializer.instance, a_2.q.get("char"));
        assertNotSame(a_2.q.get("boolean"), a_2.q.get(Boolean.class.getName()));
        assertNotNull(a_2.q.get(Integer.class.getName()));
        assertNotNull(a_2.q.get(java.util.UUID.class.getName()));
        assertEquals(TokenBufferSerializer.class, a_2.r.get(TokenBuffer.class.getName()));
        assertNotNull(b_2.s.p);
    }
}
