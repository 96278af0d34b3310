// Replacement in stubs/ for the cache's entry, whose header ll writes.
package com.google.android.gms.internal;

import java.util.List;
import java.util.Map;

public class ss {
    public byte[] a;
    public String b;
    public long c;
    public long d;
    public long e;
    public long f;
    public Map<String, String> g;
    public List<anc> h;
}
