/*
 * Reads an unencrypted byte range through DCFRandomAccessFile, passing read, seek and skip
 * straight to it, with a single optional mark that reset can return to.
 */
package com.beldarex.sa.io.contentstream;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;
import com.beldarex.sa.io.IGSiMediaInputStream;

import java.io.IOException;

public class PlainInputStream implements IGSiMediaInputStream
{
	private DCFRandomAccessFile mDCFStream = null;
	/**
	 * Length captured at construction; size and available use it rather than asking the file
	 * again.
	 */
	private long mSize = 0;
	
	private long mMarkPos = -1; 
	
	public PlainInputStream(DCFRandomAccessFile dcfStream) throws IOException
	{
		if (dcfStream == null)
		{
			throw new IOException("dcf stream is null");
		}
		
		mDCFStream = dcfStream;
		mSize = dcfStream.length();	
	}
	
	public PlainInputStream(String fullPathFileName,long offSet, long length) throws IOException
	{
		mDCFStream = new DCFRandomAccessFile(fullPathFileName,offSet, length ) ;
		mSize = mDCFStream.length();
	}
	
	@Override
	public int available() throws IOException {
		if (mDCFStream == null) throw new IOException("the stream was closed");
		
		int ret =(int)(mSize-mDCFStream.getFilePointer());
		return (ret > 0) ? ret : 0;
	}

	@Override
	public void close() throws IOException {
		if (mDCFStream != null)
		{
			mDCFStream.close();
		}
		mDCFStream = null;
	}

	@Override
	public void mark(int readlimit) {
		if (mDCFStream != null)
		{
			try {
				long markPos = mDCFStream.getFilePointer();
				// A position is marked only if it lies before getEndPos(); otherwise, or if
				// getFilePointer fails, any earlier mark is kept.
				if (markPos >= 0 && markPos < mDCFStream.getEndPos())
				{
					mMarkPos = markPos;
				}
			} catch (IOException e) {
				
			}
		}	
	}

	@Override
	public boolean isMarked() {
		return mMarkPos >= 0;
	}



	@Override
	public int read(byte[] buffer, int offset, int size) throws IOException 
	{
		// Returns the underlying read result unchanged, including its end-of-data value.
		if (mDCFStream == null) throw new IOException("the stream was closed");
		return mDCFStream.read(buffer, offset, size);
	}

	/**
	 * fromBegin seeks to 0, otherwise a set mark is restored; the mark is cleared in every case,
	 * even when none was set.
	 */
	@Override
	public void reset(boolean fromBegin) throws IOException 
	{
		if (mDCFStream == null) throw new IOException("the stream was closed");
		if (fromBegin)
		{
			mDCFStream.seek(0);
		}
		else if (mMarkPos >= 0)
		{
			mDCFStream.seek(mMarkPos);
		}
		mMarkPos = -1;
	}

	@Override
	public long skip(long byteCount) throws IOException 
	{
		if (mDCFStream == null) throw new IOException("the stream was closed");
		return mDCFStream.skipBytes((int)byteCount);	
	}

	@Override
	public long size() {
		return mSize;
	}

}
