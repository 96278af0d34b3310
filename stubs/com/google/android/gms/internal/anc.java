// Replacement in stubs/ for the cache's header: a name and a value.
package com.google.android.gms.internal;

public final class anc {
    private final String name;
    private final String value;

    public anc(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String a() {
        return name;
    }

    public final String b() {
        return value;
    }
}
