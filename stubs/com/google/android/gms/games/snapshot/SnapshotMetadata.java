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

    /** getProgressValue (-1 when unknown) */
    public Long A0() {
        return progress;
    }

    /** getCoverImageUri */
    public Uri l() {
        return coverImage;
    }

    /** getPlayedTime (-1 when unknown) */
    public Long t() {
        return playedTime;
    }

    /** getSnapshotId */
    public String R0() {
        return name;
    }

    /** getDescription */
    public String c() {
        return description;
    }
}
