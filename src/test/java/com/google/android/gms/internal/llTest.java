/*
 * Tests for ll that write the value built by header() to a byte stream and read it back with ll.a
 * over an mk. The tests expect the listed fields to come back, a changed first byte to be refused
 * with IOException, and a stream that always throws to make the write return false.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class llTest {

    /**
     * Each numeric field gets a distinct value, one of them negative, so a swapped or wrongly
     * signed field fails an assertion in the first test.
     */
    private static ll header() {
        ss entry = new ss();
        entry.a = new byte[12];
        entry.b = "";
        entry.c = 1L;
        entry.d = 2L;
        entry.e = 3L;
        entry.f = -4L;
        // A single header reads back as a list of size one, so its name and value can be checked
        // at index 0.
        entry.g = Collections.singletonMap("Content-Type", "image/jpeg");
        return new ll("https://example.test/a", entry);
    }

    @Test
    public void writtenHeaderReadsBackWithTheSameFields() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(header().a(out));
        ll read = ll.a(new mk(new ByteArrayInputStream(out.toByteArray())));
        assertEquals("https://example.test/a", read.key);
        assertNull(read.etag);
        assertEquals(1L, read.serverDate);
        assertEquals(2L, read.lastModified);
        assertEquals(3L, read.ttl);
        assertEquals(-4L, read.softTtl);
        assertEquals(1, read.responseHeaders.size());
        assertEquals("Content-Type", read.responseHeaders.get(0).a());
        assertEquals("image/jpeg", read.responseHeaders.get(0).b());
    }

    @Test(expected = IOException.class)
    public void wrongMarkerIsRefused() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        header().a(out);
        byte[] bytes = out.toByteArray();
        // Only the first byte changes and the rest stay as written, so the expected IOException
        // can come only from that byte.
        bytes[0]++;
        ll.a(new mk(new ByteArrayInputStream(bytes)));
    }

    @Test
    public void failingStreamMakesTheWriteReturnFalse() {
        // Every write throws. The test expects a false return, so a(OutputStream) must not pass
        // the exception on to the caller.
        assertFalse(header().a(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        }));
    }
}
