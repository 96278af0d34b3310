// Replacement in stubs/ for the cache's stream helpers: ints, longs and strings in little-endian
// byte order, a string as its byte count then its UTF-8 bytes.
package com.google.android.gms.internal;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class kn {
    private static int read(InputStream is) throws IOException {
        int b = is.read();
        if (b == -1) {
            throw new EOFException();
        }
        return b;
    }

    static void a(OutputStream os, int n) throws IOException {
        for (int shift = 0; shift < 32; shift += 8) {
            os.write(n >>> shift);
        }
    }

    static int a(InputStream is) throws IOException {
        int n = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            n |= read(is) << shift;
        }
        return n;
    }

    static void a(OutputStream os, long n) throws IOException {
        for (int shift = 0; shift < 64; shift += 8) {
            os.write((int) (n >>> shift));
        }
    }

    static long b(InputStream is) throws IOException {
        long n = 0;
        for (int shift = 0; shift < 64; shift += 8) {
            n |= (long) read(is) << shift;
        }
        return n;
    }

    static void a(OutputStream os, String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        a(os, (long) bytes.length);
        os.write(bytes);
    }

    static String a(mk is) throws IOException {
        long length = b((InputStream) is);
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new IOException("string length " + length);
        }
        byte[] bytes = new byte[(int) length];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) read(is);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    static List<anc> b(mk is) throws IOException {
        int count = a((InputStream) is);
        if (count < 0) {
            throw new IOException("header count " + count);
        }
        List<anc> headers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            headers.add(new anc(a(is), a(is)));
        }
        return headers;
    }
}
