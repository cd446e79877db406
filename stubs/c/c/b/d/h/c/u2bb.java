// Stand-in for Google Play Games (SnapshotContents): the contents type; u2bc holds the bytes.
package c.c.b.d.h.c;

public interface u2bb {
}
