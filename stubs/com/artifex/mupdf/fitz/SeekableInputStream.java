// Stand-in for MuPDF's SeekableInputStream (not served by any registry): the interface this app implements.
package com.artifex.mupdf.fitz;

import java.io.IOException;

public interface SeekableInputStream {
    long position() throws IOException;

    /** whence: 0 from the start, 1 from the current position, 2 from the end. Returns the new position. */
    long seek(long offset, int whence) throws IOException;

    /** Returns the number of bytes read, or -1 at the end. */
    int read(byte[] buf) throws IOException;
}
