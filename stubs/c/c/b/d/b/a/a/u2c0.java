// Stand-in for Google Sign-In (the sign-in mode table): mode 1 and 2 map to themselves, mode 3 to the default branch.
package c.c.b.d.b.a.a;

public final class u2c0 {
    public static final int[] ʺ = {1, 2, 3};
}
