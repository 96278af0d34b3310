// Replacement in stubs/ for the cache's header helper.
package com.google.android.gms.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class c {
    static List<anc> b(Map<String, String> headers) {
        if (headers == null) {
            return null;
        }
        List<anc> list = new ArrayList<>(headers.size());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            list.add(new anc(header.getKey(), header.getValue()));
        }
        return list;
    }
}
