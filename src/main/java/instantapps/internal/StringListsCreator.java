/*
 * Rebuilds a StringListsData from a tagged parcel, reading four string arrays by field id and
 * skipping unknown ids. Ids 1 and 2 fill stringArray1 and stringArray2, but id 3 fills
 * stringArray4 and id 4 fills stringArray3, mirroring StringListsData.writeToParcel.
 */
package instantapps.internal;

import android.os.Parcel;
import android.os.Parcelable;

import lib.play.services.sdk.util.ParcelCodec;

public final class StringListsCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = ParcelCodec.readHeader(parcel);
    String[] stringArray1 = null;
    String[] stringArray2 = null;
    String[] stringArray3 = null;
    String[] stringArray4 = null;
    // Arrays missing from the parcel stay null, and a repeated id keeps the last array read.
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      switch (65535 & header)
      {
      default: 
        ParcelCodec.skipField(parcel, header);
        break;
      case 1: 
        stringArray1 = ParcelCodec.readStringArray(parcel, header);
        break;
      case 2: 
        stringArray2 = ParcelCodec.readStringArray(parcel, header);
        break;
      case 3: 
        stringArray4 = ParcelCodec.readStringArray(parcel, header);
        break;
      case 4: 
        stringArray3 = ParcelCodec.readStringArray(parcel, header);
      }
    }
    ParcelCodec.checkEnd(parcel, end);
    // Passed in constructor order, so the swapped ids 3 and 4 land back in the fields they were
    // written from.
    return new StringListsData(stringArray1, stringArray2, stringArray3, stringArray4);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new StringListsData[size];
  }
}
