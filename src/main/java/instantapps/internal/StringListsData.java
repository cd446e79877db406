/*
 * Parcelable holder for four string arrays written under field ids 1 to 4 inside one tagged
 * object; unlike the other records here its ids start at 1, and StringListsCreator reads them
 * back.
 */
package instantapps.internal;

import android.os.Parcel;
import android.os.Parcelable;

import lib.play.services.sdk.common.client.parcel.ParcelableBase;
import lib.play.services.sdk.util.ParcelCodec;

public final class StringListsData
  extends ParcelableBase
{
  public static final Parcelable.Creator<StringListsData> CREATOR = new StringListsCreator();
  public final String[] stringArray1;
  public final String[] stringArray2;
  public final String[] stringArray3;
  public final String[] stringArray4;

  @Override
  public final void writeToParcel(Parcel parcel, int parcelFlags)
  {
    int start = ParcelCodec.beginObject(parcel, 20293);
    ParcelCodec.writeStringArray(parcel, 1, this.stringArray1, false);
    ParcelCodec.writeStringArray(parcel, 2, this.stringArray2, false);
    // stringArray4 goes out as id 3 and stringArray3 as id 4; the creator applies the same swap,
    // so changing one side alone would exchange the two arrays after a round trip.
    ParcelCodec.writeStringArray(parcel, 3, this.stringArray4, false);
    ParcelCodec.writeStringArray(parcel, 4, this.stringArray3, false);
    ParcelCodec.endObject(parcel, start);
  }

  public StringListsData(String[] stringArray1, String[] stringArray2, String[] stringArray3, String[] stringArray4)
  {
    this.stringArray1 = stringArray1;
    this.stringArray2 = stringArray2;
    this.stringArray3 = stringArray3;
    this.stringArray4 = stringArray4;
  }
}
