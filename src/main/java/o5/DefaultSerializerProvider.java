/*
 * An abstract, serializable SerializerProvider whose one concrete subclass, Impl, adds nothing.
 */
package o5;

import d5.SerializerProvider;

import java.io.Serializable;

public abstract class DefaultSerializerProvider extends SerializerProvider implements Serializable {

    public static final class Impl extends DefaultSerializerProvider {
    }
}
