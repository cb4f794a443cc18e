// Stand-in for Google Mobile Ads' initialization status, which Maven Central does not serve.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
