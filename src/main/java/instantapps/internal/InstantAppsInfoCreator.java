/*
 * Rebuilds an InstantAppsInfo by walking field headers until the end position given by the object
 * header, keying on each header's low 16 bits. Known ids fill locals, unknown ids (including 7)
 * are skipped, and checkEnd runs once the loop stops, before the constructor is called.
 */
package instantapps.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import lib.play.services.sdk.util.ParcelCodec;

public final class InstantAppsInfoCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = ParcelCodec.readHeader(parcel);
    String packageName = null;
    Intent intent = null;
    Intent fallbackIntent = null;
    LaunchInfo appDetails = null;
    AppDetails appInfo = null;
    byte[] data = null;
    String token = null;
    String signature = null;
    byte[] extraData = null;
    Bundle extras = null;
    // Absent fields keep these defaults, 0 for ints, false for booleans and null for objects, so a
    // parcel carrying only id 3 yields a record with just packageName set.
    int versionCode = 0;
    boolean flag = false;
    boolean isInstant = false;
    int requestCode = 0;
    int flags = 0;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // A repeated id overwrites the earlier value, so the last occurrence wins.
      switch (0xFFFF & header)
      {
      default: 
        ParcelCodec.skipField(parcel, header);
        break;
      case 2: 
        versionCode = ParcelCodec.readInt(parcel, header);
        break;
      case 3: 
        packageName = ParcelCodec.readString(parcel, header);
        break;
      case 4: 
        flag = ParcelCodec.readBoolean(parcel, header);
        break;
      case 5: 
        intent = ParcelCodec.readParcelable(parcel, header, Intent.CREATOR);
        break;
      case 6: 
        fallbackIntent = ParcelCodec.readParcelable(parcel, header, Intent.CREATOR);
        break;
      case 8: 
        // Nested parcelables are read with their own type's creator, so LaunchInfo.CREATOR and
        // AppDetails.CREATOR must read exactly what their writers emit.
        appDetails = ParcelCodec.readParcelable(parcel, header, LaunchInfo.CREATOR);
        break;
      case 9: 
        appInfo = ParcelCodec.readParcelable(parcel, header, AppDetails.CREATOR);
        break;
      case 10: 
        isInstant = ParcelCodec.readBoolean(parcel, header);
        break;
      case 11: 
        data = ParcelCodec.readByteArray(parcel, header);
        break;
      case 12: 
        token = ParcelCodec.readString(parcel, header);
        break;
      case 13: 
        requestCode = ParcelCodec.readInt(parcel, header);
        break;
      case 14: 
        signature = ParcelCodec.readString(parcel, header);
        break;
      case 15: 
        extras = ParcelCodec.readBundle(parcel, header);
        break;
      case 16: 
        flags = ParcelCodec.readInt(parcel, header);
        break;
      case 17: 
        extraData = ParcelCodec.readByteArray(parcel, header);
      }
    }
    ParcelCodec.checkEnd(parcel, end);
    // Arguments follow the constructor's order, which puts flags before signature even though
    // their ids are 16 and 14.
    return new InstantAppsInfo(versionCode, packageName, flag, intent, fallbackIntent, appDetails, appInfo, isInstant, data, token, requestCode, flags, signature, extraData, extras);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new InstantAppsInfo[size];
  }
}
