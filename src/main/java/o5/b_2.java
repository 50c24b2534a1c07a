package o5;

import com.fasterxml.jackson.databind.cfg.SerializerFactoryConfig;

public class b_2 extends a_2 {
    /**
     * Shared instance built with a null config, so it uses a default j_2.
     */
    public static final b_2 s = new b_2(null);

    public b_2(SerializerFactoryConfig config) {
        super(config);
    }
}
