/*
 * Result carrying only a Status, with getFileDescriptor returning null;
 * InstantAppsResultHandler.createFailedResult uses it as the failure outcome.
 */
package instantapps.internal;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;

import lib.play.services.sdk.instant.FileDescriptorResult;

public final class StatusResult
  implements FileDescriptorResult
{
  public final Status status;

  public StatusResult(Status status)
  {
    this.status = status;
  }

  @Override
  public final ParcelFileDescriptor getFileDescriptor()
  {
    return null;
  }

  @Override
  public final Status getStatus()
  {
    return this.status;
  }
}
