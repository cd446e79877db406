// Stand-in for Google Play services common API (TaskApiCall and its Builder): holds the call a client runs.
package c.c.b.d.d.a.a;

public class u2cd {

    public final u2cb call;

    u2cd(u2cb call) {
        this.call = call;
    }

    /** Builder */
    public static class u2ba<A, R> {

        /** The call to run. */
        public u2cb ʺ;

        public u2ba(Object features) {
        }

        /** build */
        public u2cd ʺ() {
            return new u2cd(ʺ);
        }
    }
}
