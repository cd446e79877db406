// Stand-in for Google Play Games (snapshot contents): the snapshot's bytes, held in memory until committed.
package com.google.android.gms.games.snapshot;

import java.util.Arrays;

public class SnapshotContentsEntity implements SnapshotContents {

    private byte[] data;

    public SnapshotContentsEntity(byte[] data) {
        this.data = Arrays.copyOf(data, data.length);
    }

    public synchronized byte[] readFully() {
        return Arrays.copyOf(data, data.length);
    }

    /**
     * Always returns true, whereas in Play Games the write goes to the snapshot's file and can
     * fail with false.
     */
    public synchronized boolean writeBytes(byte[] content) {
        data = Arrays.copyOf(content, content.length);
        return true;
    }
}
