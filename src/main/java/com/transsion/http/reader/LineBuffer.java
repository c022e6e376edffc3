package com.transsion.http.reader;

import java.io.ByteArrayOutputStream;

/**
 * Collects a line that runs past LineReader's buffer; toString drops a trailing '\r'.
 */
class LineBuffer extends ByteArrayOutputStream {

    private final LineReader reader;

    LineBuffer(LineReader reader, int size) {
        super(size);
        this.reader = reader;
    }

    @Override
    public String toString() {
        int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
        return new String(buf, 0, length, reader.charset);
    }
}
