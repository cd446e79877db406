/*
 * Parcelable app record whose writeToParcel emits each field under a fixed id inside one tagged
 * object; the constructor passes packageName through ParcelCodec.checkNotEmpty before storing
 * anything.
 */
package instantapps.internal;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.Nullable;

import lib.play.services.sdk.common.client.parcel.ParcelableBase;
import lib.play.services.sdk.util.ParcelCodec;

/**
 * Parcelable app record. label, signature, title and extra may be null, as their annotations state.
 */
public final class AppDetails
  extends ParcelableBase
{
  public static final Parcelable.Creator<AppDetails> CREATOR = new AppDetailsCreator();
  public final String packageName;
  public final int versionCode;
  @Nullable
  public final String label;
  @Nullable
  public final String signature;
  @Nullable
  public final String title;
  @Nullable
  public final String extra;
  public final String launchUrl;
  public final String token;

  @Override
  public final void writeToParcel(Parcel parcel, int parcelFlags)
  {
    // Ids run from 2 to 9 but not in declaration order: extra is written last as id 9, after
    // launchUrl (7) and token (8), so readers must map fields by id, not by position.
    int start = ParcelCodec.beginObject(parcel, 20293);
    ParcelCodec.writeString(parcel, 2, this.packageName, false);
    int versionCodeValue = this.versionCode;
    // versionCode, the only int, gets an explicit header call followed by the raw int, while the
    // strings go through writeString.
    ParcelCodec.writeHeader(parcel, 3, 4);
    parcel.writeInt(versionCodeValue);
    ParcelCodec.writeString(parcel, 4, this.label, false);
    ParcelCodec.writeString(parcel, 5, this.signature, false);
    ParcelCodec.writeString(parcel, 6, this.title, false);
    ParcelCodec.writeString(parcel, 7, this.launchUrl, false);
    ParcelCodec.writeString(parcel, 8, this.token, false);
    ParcelCodec.writeString(parcel, 9, this.extra, false);
    ParcelCodec.endObject(parcel, start);
  }

  /**
   * Parameter order (title, extra, launchUrl, token) differs from the wire order, where extra
   * comes last, so callers must follow this order.
   */
  public AppDetails(String packageName, int versionCode, @Nullable String label, @Nullable String signature, @Nullable String title, @Nullable String extra, String launchUrl, String token)
  {
    ParcelCodec.checkNotEmpty(packageName);
    this.packageName = packageName;
    this.versionCode = versionCode;
    this.label = label;
    this.signature = signature;
    this.title = title;
    this.extra = extra;
    this.launchUrl = launchUrl;
    this.token = token;
  }
}
