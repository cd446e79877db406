/*
 * Rebuilds AccountsInfo from a tagged parcel: it reads the object header to find the end position,
 * then loops over field headers, dispatching on the low 16 bits of each header and skipping ids it
 * does not know.
 */
package instantapps.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import lib.play.services.sdk.util.ParcelCodec;

public final class AccountsInfoCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = ParcelCodec.readHeader(parcel);
    String name = null;
    Account[] accounts = null;
    // Fields absent from the parcel keep these defaults, so an empty object yields code 0 with
    // null name and accounts.
    int code = 0;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      switch (0xFFFF & header)
      {
      default: 
        ParcelCodec.skipField(parcel, header);
        break;
      case 2: 
        code = ParcelCodec.readInt(parcel, header);
        break;
      case 3: 
        name = ParcelCodec.readString(parcel, header);
        break;
      case 4: 
        accounts = ParcelCodec.readTypedArray(parcel, header, Account.CREATOR);
      }
    }
    ParcelCodec.checkEnd(parcel, end);
    return new AccountsInfo(code, name, accounts);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new AccountsInfo[size];
  }
}
