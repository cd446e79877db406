// Stand-in for Google Play Games (Snapshot): contents and metadata of one saved game.
package c.c.b.d.h.c;

public class u2ba {

    public final u2bc contents;
    public final u2be metadata;

    public u2ba(u2bc contents, u2be metadata) {
        this.contents = contents;
        this.metadata = metadata;
    }

    /** getSnapshotContents */
    public u2bb K0() {
        return contents;
    }

    /** getMetadata */
    public u2be l0() {
        return metadata;
    }
}
