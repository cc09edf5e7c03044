// Stand-in for Google Play services' ConnectionResult, which no registry serves here. The
// stand-in client always connects, so none is ever made.
package com.google.android.gms.common;

public class ConnectionResult {
}
