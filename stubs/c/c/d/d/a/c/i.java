// Stand-in for Firebase Crashlytics: the core, holding the start time and the controller.
package c.c.d.d.a.c;

public class i {
    public final long ʽ = System.currentTimeMillis();
    public final u2e0 ˀ = new u2e0();
}
