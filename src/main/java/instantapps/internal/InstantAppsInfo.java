/*
 * Parcelable record of fifteen values: ints, booleans, strings, two Intents, nested LaunchInfo and
 * AppDetails objects, two byte arrays and a Bundle. writeToParcel lays them out under ids 2 to 17
 * inside one tagged object, and InstantAppsInfoCreator reads the same ids back into the
 * constructor.
 */
package instantapps.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import lib.play.services.sdk.common.client.parcel.ParcelableBase;
import lib.play.services.sdk.util.ParcelCodec;

public final class InstantAppsInfo
  extends ParcelableBase
{
  public static final Parcelable.Creator<InstantAppsInfo> CREATOR = new InstantAppsInfoCreator();
  public final int versionCode;
  public final String packageName;
  public final boolean flag;
  public final Intent intent;
  public final Intent fallbackIntent;
  public final LaunchInfo appDetails;
  public final AppDetails appInfo;
  public final boolean isInstant;
  public final byte[] data;
  public final String token;
  public final int requestCode;
  public final String signature;
  public final int flags;
  public final byte[] extraData;
  public final Bundle extras;

  @Override
  public final void writeToParcel(Parcel parcel, int parcelFlags)
  {
    // Id 7 is never written; the creator's default branch would skip one if a peer sent it.
    int start = ParcelCodec.beginObject(parcel, 20293);
    int versionCodeValue = this.versionCode;
    ParcelCodec.writeHeader(parcel, 2, 4);
    parcel.writeInt(versionCodeValue);
    ParcelCodec.writeString(parcel, 3, this.packageName, false);
    // Booleans travel as an int, 1 for true and 0 for false, behind a header call, the same way as
    // the int fields.
    int flagValue = this.flag ? 1 : 0;
    ParcelCodec.writeHeader(parcel, 4, 4);
    parcel.writeInt(flagValue);
    ParcelCodec.writeParcelable(parcel, 5, this.intent, parcelFlags, false);
    ParcelCodec.writeParcelable(parcel, 6, this.fallbackIntent, parcelFlags, false);
    // appDetails holds a LaunchInfo and appInfo an AppDetails; each is nested as a whole
    // parcelable under its own id.
    ParcelCodec.writeParcelable(parcel, 8, this.appDetails, parcelFlags, false);
    ParcelCodec.writeParcelable(parcel, 9, this.appInfo, parcelFlags, false);
    int isInstantValue = this.isInstant ? 1 : 0;
    ParcelCodec.writeHeader(parcel, 10, 4);
    parcel.writeInt(isInstantValue);
    ParcelCodec.writeByteArray(parcel, 11, this.data, false);
    ParcelCodec.writeString(parcel, 12, this.token, false);
    int requestCodeValue = this.requestCode;
    ParcelCodec.writeHeader(parcel, 13, 4);
    parcel.writeInt(requestCodeValue);
    ParcelCodec.writeString(parcel, 14, this.signature, false);
    // extras (15) is written before flags (16), following id order rather than field declaration
    // order.
    ParcelCodec.writeBundle(parcel, 15, this.extras, false);
    int flagsValue = this.flags;
    ParcelCodec.writeHeader(parcel, 16, 4);
    parcel.writeInt(flagsValue);
    ParcelCodec.writeByteArray(parcel, 17, this.extraData, false);
    ParcelCodec.endObject(parcel, start);
  }

  /**
   * The constructor takes requestCode, flags, signature in that order, while the wire order is
   * requestCode (13), signature (14), flags (16); InstantAppsInfoCreator follows the constructor
   * order.
   */
  public InstantAppsInfo(int versionCode, String packageName, boolean flag, Intent intent, Intent fallbackIntent, LaunchInfo appDetails, AppDetails appInfo, boolean isInstant, byte[] data, String token, int requestCode, int flags, String signature, byte[] extraData, Bundle extras)
  {
    this.versionCode = versionCode;
    this.packageName = packageName;
    this.flag = flag;
    this.intent = intent;
    this.fallbackIntent = fallbackIntent;
    this.appDetails = appDetails;
    this.appInfo = appInfo;
    this.isInstant = isInstant;
    this.data = data;
    this.token = token;
    this.requestCode = requestCode;
    this.signature = signature;
    this.flags = flags;
    this.extraData = extraData;
    this.extras = extras;
  }
}
