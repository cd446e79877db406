/*
 * Binder that receives the service's callback transactions. onTransact checks the interface token
 * on user-range codes, then dispatches on the code; code 21 reads a Status and a
 * ParcelFileDescriptor and delivers them as a DescriptorResult to the handler held by
 * ResultCallbacksAdapter. onTransact casts this to InstantAppsCallbacksStub, and for code 21 to
 * ResultCallbacksAdapter, so receivers must be of those types.
 */
package instantapps.internal;

import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.BitmapTeleporter;

import lib.play.services.sdk.instant.AppLaunchData;

public class InterfaceStub
  extends Binder
  implements IInterface
{
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    // Stays false unless a case completes, so unknown codes return false to the caller of
    // onTransact.
    boolean handled = false;
    boolean onTransact;
    // Codes above the last user call code go to the default Binder handling.
    if (code > 16777215)
    {
      onTransact = super.onTransact(code, data, reply, flags);
    }
    else
    {
      // enforceInterface consumes the interface token and throws SecurityException when it does
      // not match the descriptor given to attachInterface, so the argument reads below start after
      // the token.
      data.enforceInterface(getInterfaceDescriptor());
      onTransact = false;
    }
    // Only the Binder path can return here; for example INTERFACE_TRANSACTION, a code above
    // 16777215, is answered by Binder itself, while such a code that Binder does not handle
    // matches none of the cases below and returns false.
    if (onTransact) {
      return true;
    }
    // Throws ClassCastException if this stub is not an InstantAppsCallbacksStub.
    InstantAppsCallbacksStub stub = (InstantAppsCallbacksStub)this;
    if (code == 2)
    {
      Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
      InstantAppsInfo info = ParcelHelper.readTypedObject(data, InstantAppsInfo.CREATOR);
      throw new UnsupportedOperationException();
    }
    if (code == 9)
    {
      Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
      StringListsData lists = ParcelHelper.readTypedObject(data, StringListsData.CREATOR);
      throw new UnsupportedOperationException();
    }
    if (code == 10)
    {
      data.readInt();
      throw new UnsupportedOperationException();
    }
    if (code == 12)
    {
      Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
      data.readInt();
      throw new UnsupportedOperationException();
    }
    if (code == 13)
    {
      Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
      AccountsInfo accounts = ParcelHelper.readTypedObject(data, AccountsInfo.CREATOR);
      throw new UnsupportedOperationException();
    }
    // Only the file descriptor callback is handled; the others are rejected.
    switch (code)
    {
    case 18: 
      {
        Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
        PackageInfo packageInfo = ParcelHelper.readTypedObject(data, PackageInfo.CREATOR);
        throw new UnsupportedOperationException();
      }
    case 19: 
      {
        Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
        AppLaunchData launchData = ParcelHelper.readTypedObject(data, AppLaunchData.CREATOR);
        throw new UnsupportedOperationException();
      }
    case 20: 
      {
        Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
        data.createTypedArrayList(ResultEntry.CREATOR);
        throw new UnsupportedOperationException();
      }
    case 21: 
      {
        // Arguments must be read in the sender's order: the Status first, then the descriptor.
        Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
        // The pair is wrapped in a DescriptorResult and passed to setResult on the adapter's
        // handler, completing the InstantAppsResultHandler call that registered this adapter.
        ParcelFileDescriptor descriptor = ParcelHelper.readTypedObject(data, ParcelFileDescriptor.CREATOR);
        ((ResultCallbacksAdapter)stub).handler.setResult(new DescriptorResult(descriptor, status));
        // Returning true tells Binder the transaction was consumed.
        handled = true;
        break;
      }
    case 22: 
      {
        Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
        BitmapTeleporter teleporter = ParcelHelper.readTypedObject(data, BitmapTeleporter.CREATOR);
        throw new UnsupportedOperationException();
      }
    case 23: 
      {
        Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
        ServiceResponse response = ParcelHelper.readTypedObject(data, ServiceResponse.CREATOR);
        throw new UnsupportedOperationException();
      }
    case 24: 
      {
        Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
        data.createByteArray();
        throw new UnsupportedOperationException();
      }
    case 25: 
      {
        Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
        data.readInt();
        throw new UnsupportedOperationException();
      }
    case 26: 
      {
        Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
        data.readInt();
        throw new UnsupportedOperationException();
      }
    case 27: 
      {
        Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
        data.readInt();
        throw new UnsupportedOperationException();
      }
    default: 
      break;
    }
    return handled;
  }

  /**
   * attachInterface records the descriptor that getInterfaceDescriptor returns for the token
   * check, and lets queryLocalInterface return this object to in-process callers.
   */
  public InterfaceStub(String descriptor)
  {
    attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder()
  {
    // The stub is its own binder, which is why it can be written directly with writeStrongBinder.
    return this;
  }
}
