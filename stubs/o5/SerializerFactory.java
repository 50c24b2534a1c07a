package o5;

/**
 * Stand-in for jackson-databind's ser.SerializerFactory, the base of o5.BasicSerializerFactory. The
 * real class can't be used: the cut-down table here implements none of its abstract members. Empty
 * on purpose.
 */
public abstract class SerializerFactory {
}
