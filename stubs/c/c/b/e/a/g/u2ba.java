// Stand-in for Play Core tasks: OnCompleteListener.
package c.c.b.e.a.g;

public interface u2ba<T> {
    void ʺ(u2cf<T> task);
}
