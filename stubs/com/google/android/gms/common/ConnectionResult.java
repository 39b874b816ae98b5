// Stand-in for Google Play services' ConnectionResult: the outcome of a failed connection (the stand-in client never fails).
package com.google.android.gms.common;

public final class ConnectionResult {
}
