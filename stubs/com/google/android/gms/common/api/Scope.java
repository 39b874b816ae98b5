// Stand-in for Google Play services' Scope: an access scope asked of a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Scope {
}
