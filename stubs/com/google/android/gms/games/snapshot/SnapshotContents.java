// Stand-in for Google Play Games (SnapshotContents): the contents type; SnapshotContentsEntity holds the bytes.
package com.google.android.gms.games.snapshot;

public interface SnapshotContents {
}
