/*
 * Holds the metadata for one keyed entry (etag, server date, last-modified date, ttl, soft ttl,
 * response headers and size) and moves it to and from a byte stream. The static reader checks a
 * fixed leading integer and then reads the fields in the same order that the instance writer emits
 * them, so the two sequences must change together. Only the constructor that takes an ss entry
 * sets size, so a record read from a stream keeps size 0.
 */
package com.google.android.gms.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

final class ll {

    final String etag;

    final long serverDate;

    final long ttl;

    final long softTtl;

    final List<anc> responseHeaders;

    final String key;

    final long lastModified;

    long size;

    /**
     * An empty etag becomes null here, and the writer turns null back into an empty string, so an
     * empty etag comes back from a round trip as null.
     */
    private ll(String key, String etag, long serverDate, long lastModifiedDate, long ttl, long softTtl,
               List<anc> responseHeaders) {
        this.key = key;
        this.etag = "".equals(etag) ? null : etag;
        this.serverDate = serverDate;
        this.lastModified = lastModifiedDate;
        this.ttl = ttl;
        this.softTtl = softTtl;
        this.responseHeaders = responseHeaders;
    }

    ll(String key, ss entry) {
        this(key, entry.b, entry.c, entry.d, entry.e, entry.f,
                entry.h != null ? entry.h : c.b(entry.g));
        this.size = entry.a.length;
    }

    static ll a(mk inputStream) throws IOException {
        // A stream that does not start with the expected marker is rejected before any field is
        // read.
        if (kn.a((InputStream) inputStream) != 538247942) {
            throw new IOException();
        }
        String key = kn.a(inputStream);
        String etag = kn.a(inputStream);
        long serverDate = kn.b((InputStream) inputStream);
        long lastModified = kn.b((InputStream) inputStream);
        long ttl = kn.b((InputStream) inputStream);
        long softTtl = kn.b((InputStream) inputStream);
        List<anc> headers = kn.b(inputStream);
        return new ll(key, etag, serverDate, lastModified, ttl, softTtl, headers);
    }

    /**
     * Returns false instead of throwing, and a null header list is written as a count of 0.
     */
    final boolean a(OutputStream os) {
        try {
            kn.a(os, 538247942);
            kn.a(os, this.key);
            kn.a(os, this.etag == null ? "" : this.etag);
            kn.a(os, this.serverDate);
            kn.a(os, this.lastModified);
            kn.a(os, this.ttl);
            kn.a(os, this.softTtl);
            List<anc> headers = this.responseHeaders;
            if (headers != null) {
                kn.a(os, headers.size());
                for (anc header : headers) {
                    kn.a(os, header.a());
                    kn.a(os, header.b());
                }
            } else {
                kn.a(os, 0);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            dx.b("%s", e.toString());
            return false;
        }
    }
}
