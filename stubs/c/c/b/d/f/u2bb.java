// Stand-in for Google Play services: ObjectWrapper, wraps an object handed to a service.
package c.c.b.d.f;

public class u2bb<T> {
    public final T ʺ;

    public u2bb(T object) {
        ʺ = object;
    }
}
