package d5;

/**
 * Stand-in for jackson-databind's SerializerProvider, the base of o5.DefaultSerializerProvider. The
 * real class can't be used: the cut-down provider here implements none of its abstract members.
 * Empty on purpose.
 */
public abstract class SerializerProvider {
}
