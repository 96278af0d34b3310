// Replacement in stubs/ for the cache's log.
package com.google.android.gms.internal;

import android.util.Log;

final class dx {
    static void b(String format, Object... args) {
        Log.e("dx", String.format(format, args));
    }
}
