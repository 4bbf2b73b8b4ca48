/*
 * Contract for a seekable, read-only media file: callers read into a buffer or one byte at a time,
 * move the position with seek or skipBytes, query length, position and end of file, and close it
 * when done.
 */
package com.beldarex.sa.io;

import java.io.IOException;

/**
 * A seekable read-only media file, the random-access sibling of IGSiMediaInputStream.
 */
public interface IGSiMediaFileStream 
{
    public abstract void close();

    public abstract int read(byte[] buffer, int byteOffset, int byteCount) throws IOException;

    public abstract int read() throws IOException;

    public abstract int read(byte[] buffer) throws IOException;

    public abstract void seek(long pos) throws IOException;

    public abstract int skipBytes(int byteCount) throws IOException;

    public abstract long length();

    public abstract long getFilePointer() throws IOException;

    public abstract boolean isEndOfFile(int len) throws IOException;
}
