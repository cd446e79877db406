/*
 * Parcelable holder for an int code, a name and an Account array, written as one tagged object
 * under field ids 2, 3 and 4; AccountsInfoCreator reads the same ids back.
 */
package instantapps.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import lib.play.services.sdk.common.client.parcel.ParcelableBase;
import lib.play.services.sdk.util.ParcelCodec;

public final class AccountsInfo
  extends ParcelableBase
{
  public static final Parcelable.Creator<AccountsInfo> CREATOR = new AccountsInfoCreator();
  public final int code;
  public final String name;
  @Deprecated
  public final Account[] accounts;

  @Override
  public final void writeToParcel(Parcel parcel, int parcelFlags)
  {
    // The position beginObject returns is handed to endObject, so every field write has to sit
    // between these two calls.
    int start = ParcelCodec.beginObject(parcel, 20293);
    int codeValue = this.code;
    ParcelCodec.writeHeader(parcel, 2, 4);
    parcel.writeInt(codeValue);
    ParcelCodec.writeString(parcel, 3, this.name, false);
    // The deprecated accounts array is still written, so readers keep getting field 4.
    ParcelCodec.writeTypedArray(parcel, 4, this.accounts, parcelFlags, false);
    ParcelCodec.endObject(parcel, start);
  }

  public AccountsInfo(int code, String name, Account[] accounts)
  {
    this.code = code;
    this.name = name;
    this.accounts = accounts;
  }
}
