// Replacement in stubs/ for the stream that the cache reads headers from.
package com.google.android.gms.internal;

import java.io.FilterInputStream;
import java.io.InputStream;

class mk extends FilterInputStream {
    mk(InputStream in) {
        super(in);
    }
}
