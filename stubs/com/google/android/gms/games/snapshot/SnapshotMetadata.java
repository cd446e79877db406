// Stand-in for Google Play Games (SnapshotMetadata): a snapshot's stored name, version, description, played time, progress and cover.
package com.google.android.gms.games.snapshot;

import android.net.Uri;

public class SnapshotMetadata {

    public final String name;
    public final long version;
    public final String description;
    public final long playedTime;
    public final long progress;
    public final Uri coverImage;

    public SnapshotMetadata(String name, long version, String description, long playedTime, long progress, Uri coverImage) {
        this.name = name;
        this.version = version;
        this.description = description;
        this.playedTime = playedTime;
        this.progress = progress;
        this.coverImage = coverImage;
    }

    /** -1 when unknown */
    public Long getProgressValue() {
        return progress;
    }

    public Uri getCoverImageUri() {
        return coverImage;
    }

    /** -1 when unknown */
    public Long getPlayedTime() {
        return playedTime;
    }

    /**
     * Returns the name given at open; in Play Games the snapshot id is distinct from the unique
     * name.
     */
    public String getSnapshotId() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
