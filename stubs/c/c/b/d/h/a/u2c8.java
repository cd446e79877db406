// Stand-in for Google Play Games (the games client type named by its API key): a type only.
package c.c.b.d.h.a;

public final class u2c8 {
}
