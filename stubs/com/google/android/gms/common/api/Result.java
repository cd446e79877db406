// Stand-in for Google Play services common API (Result): a call's result that carries its status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
