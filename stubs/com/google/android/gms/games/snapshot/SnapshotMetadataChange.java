// Stand-in for Google Play Games (SnapshotMetadataChange): null fields leave the stored value.
package com.google.android.gms.games.snapshot;

import android.net.Uri;

import com.google.android.gms.common.data.BitmapTeleporter;

public class SnapshotMetadataChange {

    public final String description;
    public final Long playedTime;
    public final BitmapTeleporter coverImage;
    public final Uri coverImageUri;
    public final Long progress;

    public SnapshotMetadataChange(String description, Long playedTime, BitmapTeleporter coverImage, Uri coverImageUri, Long progress) {
        this.description = description;
        this.playedTime = playedTime;
        this.coverImage = coverImage;
        this.coverImageUri = coverImageUri;
        this.progress = progress;
    }
}
