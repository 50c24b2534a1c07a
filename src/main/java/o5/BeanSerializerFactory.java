package o5;

import com.fasterxml.jackson.databind.cfg.SerializerFactoryConfig;

public class BeanSerializerFactory extends BasicSerializerFactory {
    /**
     * Shared instance built with a null config, so it uses a default SerializerFactoryConfig.
     */
    public static final BeanSerializerFactory instance = new BeanSerializerFactory(null);

    /**
     * Passes the config on. The superclass replaces a null config with a default
     * SerializerFactoryConfig.
     */
    public BeanSerializerFactory(SerializerFactoryConfig config) {
        super(config);
    }
}
