// Stand-in in stubs/ for the ad service's interstitial ad. It fetches and shows nothing: a
// request makes an ad loaded, and showing it closes it at once, as a user who closes it would.
package com.google.android.gms.ads;

import android.content.Context;

public class e {
    private String adUnitId;
    private a_2 listener;
    private boolean loaded;

    public e(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c request) {
        loaded = true;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
