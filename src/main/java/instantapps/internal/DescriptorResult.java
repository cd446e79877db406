/*
 * Result pairing a ParcelFileDescriptor with the Status that came with it; InterfaceStub builds
 * one for callback code 21 and hands it to the waiting InstantAppsResultHandler.
 */
package instantapps.internal;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;

import lib.play.services.sdk.instant.FileDescriptorResult;

public final class DescriptorResult
  implements FileDescriptorResult
{
  public final ParcelFileDescriptor descriptor;
  public final Status status;

  public DescriptorResult(ParcelFileDescriptor descriptor, Status status)
  {
    this.descriptor = descriptor;
    this.status = status;
  }

  @Override
  public final ParcelFileDescriptor getFileDescriptor()
  {
    return this.descriptor;
  }

  @Override
  public final Status getStatus()
  {
    return this.status;
  }
}
