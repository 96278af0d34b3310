// Stand-in in stubs/ for the ad service's listener: the app overrides onAdClosed.
package com.google.android.gms.ads;

public class a_2 {
    public void onAdClosed() {
    }
}
