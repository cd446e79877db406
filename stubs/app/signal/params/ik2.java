// Stand-in for Google Mobile Ads: the loaded banner ad; d() resumes it.
package app.signal.params;

import android.os.RemoteException;

public interface ik2 {
    void d() throws RemoteException;
}
