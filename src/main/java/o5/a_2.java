package o5;

import f5.j_2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import q5.h_2;
import q5.i_2;
import q5.l_2;
import q5.o_2;
import q5.p_2;
import q5.r_2;

public abstract class a_2 extends f_2 implements Serializable {
    public static final HashMap<String, d5.l_2<?>> q;
    public static final HashMap<String, Class<? extends d5.l_2<?>>> r;
    public final j_2 p;

    public a_2(j_2 config) {
        // A null config is replaced with a fresh j_2, so p is never null.
        this.p = config != null ? config : new j_2();
    }

    static {
        // Both maps are keyed by Class.getName(). Primitive types get their own keys ("char",
        // "boolean"), separate from the boxed class names.
        HashMap serializerTypeMap = new HashMap();
        HashMap serializerMap = new HashMap();
        serializerMap.put(String.class.getName(), new o_2());
        p_2 sharedSerializer = p_2.r;
        serializerMap.put(StringBuffer.class.getName(), sharedSerializer);
        serializerMap.put(StringBuilder.class.getName(), sharedSerializer);
        serializerMap.put(Character.class.getName(), sharedSerializer);
        serializerMap.put(Character.TYPE.getName(), sharedSerializer);
        i_2.a(serializerMap);
        // The primitive and boxed Boolean entries get separate instances built with true and
        // false.
        serializerMap.put(Boolean.TYPE.getName(), new q5.a_2(true));
        serializerMap.put(Boolean.class.getName(), new q5.a_2(false));
        serializerMap.put(BigInteger.class.getName(), new h_2(BigInteger.class));
        serializerMap.put(BigDecimal.class.getName(), new h_2(BigDecimal.class));
        serializerMap.put(Calendar.class.getName(), q5.b_2.u);
        serializerMap.put(Date.class.getName(), q5.d_2.u);
        // Entries from this loop come after the fixed entries above. A class name already present
        // is overwritten by the looped value.
        Iterator iterator = l_2.a().iterator();

        // Entries hold either a ready serializer instance or a serializer class to create later.
        while(iterator.hasNext()) {
            Map.Entry<Class<?>, Object> entry = (Map.Entry)iterator.next();
            Object value = entry.getValue();
            if (value instanceof d5.l_2) {
                serializerMap.put(((Class)entry.getKey()).getName(), (d5.l_2)value);
            } else {
                Class<?> type = (Class)value;
                serializerTypeMap.put(((Class)entry.getKey()).getName(), type);
            }
        }

        // This entry is added after the loop, so it wins over any looped entry with the same class
        // name.
        serializerTypeMap.put(s5.g_2.class.getName(), r_2.class);
        q = serializerMap;
        r = serializerTypeMap;
    }
}
