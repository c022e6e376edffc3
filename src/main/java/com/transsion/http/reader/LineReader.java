/*
 * Reads lines of text from an InputStream through an 8192-byte buffer, where pos and limit mark
 * the unread bytes. readLine first scans the current buffer for a newline and, failing that,
 * copies chunks into a LineBuffer while refilling until one appears. Reads and close lock on the
 * stream, and close nulls the buffer so later reads fail.
 */
package com.transsion.http.reader;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

class LineReader implements Closeable {

    private final InputStream stream;

    final Charset charset;

    private byte[] buffer;

    private int pos;

    private int limit;

    public LineReader(InputStream stream, Charset charset) {
        if (stream == null || charset == null) {
            throw new NullPointerException();
        }
        if (!charset.equals(Util.CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.stream = stream;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    /**
     * Overwrites the buffer from index 0, so bytes between pos and limit must already be consumed
     * or copied; end of stream surfaces as EOFException rather than as a short read.
     */
    private void fillBuffer() throws IOException {
        int result = stream.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        limit = result;
    }

    public String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            if (pos >= limit) {
                fillBuffer();
            }
            for (int i = pos; i != limit; i++) {
                if (buffer[i] == '\n') {
                    String res;
                    // For a buffer holding "ab\r\n" with pos 0, i is 3, end becomes 2, "ab" is
                    // returned and pos moves to 4.
                    int end = i;
                    // drop a trailing '\r' of a "\r\n" line ending
                    if (i != pos && buffer[i - 1] == '\r') {
                        end = i - 1;
                    }
                    res = new String(buffer, pos, end - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }
            // No newline is left in the buffer, so the unread tail is copied out before fillBuffer
            // overwrites it.
            LineBuffer out = new LineBuffer(this, (limit - pos) + 80);
            while (true) {
                out.write(buffer, pos, limit - pos);
                // stays -1 when fillBuffer hits the end of the stream
                limit = -1;
                fillBuffer();
                for (int i = pos; i != limit; i++) {
                    if (buffer[i] == '\n') {
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (stream) {
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }

    /**
     * True only after a refill in the long-line loop reached end of stream, because limit is set
     * to -1 just before that fillBuffer.
     */
    public boolean isEof() {
        return limit == -1;
    }
}
