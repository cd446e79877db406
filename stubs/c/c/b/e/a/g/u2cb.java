// Stand-in for Play Core tasks: TaskCompletionSource.
package c.c.b.e.a.g;

public class u2cb<T> {
    public final u2cf<T> ʺ = new u2cf<>();

    public u2cb() {
    }

    public void setResult(T result) {
        ʺ.complete(result);
    }
}
