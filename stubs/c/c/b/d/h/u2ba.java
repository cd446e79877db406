// Stand-in for Google Play Games (PlayersClient): the client type only.
package c.c.b.d.h;

public interface u2ba {
}
