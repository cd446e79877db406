// Stand-in for Google Sign-In (an options extension): only its type.
package c.c.b.d.b.a.a.a;

public class u2ba {

    public int type;
}
