/*
 * Client-side proxy that turns registerCallbacks into a synchronous binder transaction with code
 * 29, carrying the interface token and the callback binder, then rethrows any exception the
 * service wrote to the reply.
 */
package instantapps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class InstantAppsServiceProxy
  implements InstantAppsService, IInterface
{
  public final IBinder remote;
  public final String descriptor;

  public InstantAppsServiceProxy(IBinder binder)
  {
    this.remote = binder;
    this.descriptor = "com.google.android.gms.instantapps.internal.IInstantAppsService";
  }

  @Override
  public IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final void registerCallbacks(InstantAppsCallbacks callbacks)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(this.descriptor);
    int i = ParcelHelper.marker;
    // callbacks must be an InterfaceStub, such as ResultCallbacksAdapter, or this cast throws
    // ClassCastException.
    data.writeStrongBinder((InterfaceStub)callbacks);
    Parcel reply = Parcel.obtain();
    try
    {
      this.remote.transact(29, data, reply, 0);
      reply.readException();
    }
    finally
    {
      // Both parcels are recycled even when transact or readException throws.
      data.recycle();
      reply.recycle();
    }
  }
}
