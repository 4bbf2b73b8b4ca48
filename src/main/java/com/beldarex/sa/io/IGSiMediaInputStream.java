/*
 * Declares a byte input contract with ranged reads, skipping, marking, and reset either to the
 * mark or from the beginning, plus size and availability queries.
 */
package com.beldarex.sa.io;

import java.io.IOException;

public interface IGSiMediaInputStream 
{
    public abstract void close() throws IOException;

    public abstract long size();

    public abstract int available() throws IOException;

    public abstract boolean isMarked();

    public abstract void mark(int markLimit);

    public abstract void reset(boolean isFromBeginning) throws IOException;

    public abstract long skip(long amount) throws IOException;

    public abstract int read(byte[] buffer, int byteOffset, int byteCount)
            throws IOException;

}
