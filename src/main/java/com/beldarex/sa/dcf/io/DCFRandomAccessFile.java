/*
 * Exposes a read-only byte window of a file, from a start offset up to an end offset, through the
 * IGSiMediaFileStream operations. The constructors open the file, seek to the start and fix both
 * bounds. After that, seek, getFilePointer and length work in positions relative to the start.
 * Read and skipBytes clip every request at the end bound. The fixed-size read helpers build on
 * read(byte[]) and fail unless the whole value lies inside the window.
 */
package com.beldarex.sa.dcf.io;

import com.beldarex.sa.io.IGSiMediaFileStream;
import com.beldarex.util.BytesConvert;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DCFRandomAccessFile implements IGSiMediaFileStream
{
	private String mFilePath = "";
	private RandomAccessFile mAccessFile = null;
	/**
	 * Absolute file offsets bounding the window: relative position 0 maps to mStartPos, and
	 * mEndPos is exclusive.
	 */
	private long mStartPos = 0;
	private long mEndPos = 0;
	
	public DCFRandomAccessFile(String path) throws IOException
	{
		mAccessFile = new RandomAccessFile(path,"r");
		// A freshly opened RandomAccessFile points at 0, so this window starts at the beginning of
		// the file.
		mStartPos = mAccessFile.getFilePointer();
		mEndPos = mAccessFile.length();
		mFilePath = path;
	}
	
	public DCFRandomAccessFile(String path,long startPos) throws IOException
	{
		if( startPos < 0 )
			throw new IOException("invalid input parameter");
		
		mAccessFile = new RandomAccessFile(path,"r");
		mAccessFile.seek(startPos);
		mStartPos = mAccessFile.getFilePointer();
		// Without an explicit end, the window runs to the file length as measured at open time.
		mEndPos = mAccessFile.length();
		mFilePath = path;
	}
	
	public DCFRandomAccessFile(String path,long startPos,long endPos) throws IOException
	{
		// Offsets are absolute in the file; startPos equal to endPos is accepted and gives an
		// empty window where read returns -1 at once.
		if( startPos < 0 || endPos < 0 || endPos < startPos)
			throw new IOException("invalid input parameter");
		
		mAccessFile = new RandomAccessFile(path,"r");
		mAccessFile.seek(startPos);
		mStartPos = mAccessFile.getFilePointer();
		mEndPos = endPos;
		mFilePath = path;
	}
	
	public long getStartPos()
    {
    	return mStartPos;
    }
	
	public long getEndPos()
    {
    	return mEndPos;
    }
	
	public String getFilePath()
    {
    	return mFilePath;
    }
	
	@Override
	public void close() 
	{
		try
		{
			if( mAccessFile != null )
				mAccessFile.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Nulling the handle makes later read, seek, getFilePointer and isEndOfFile fail with "the
		// file was closed", and a second close does nothing.
		mAccessFile = null;
	}
	
	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException 
	{
		// The argument checks mirror InputStream.read, and a zero count returns 0 before the
		// closed-file and end-of-window checks.
		if (buffer == null) {
			throw new NullPointerException();
		} else if (byteOffset < 0 || byteCount < 0
				|| byteCount > buffer.length - byteOffset) {
			throw new IndexOutOfBoundsException();
		} else if (byteCount == 0) {
			return 0;
		}
		
		if( mAccessFile == null )
			throw new IOException("the file was closed");
		
		long currentPos = mAccessFile.getFilePointer(); 
		
		if( currentPos < mStartPos )
			throw new IOException("current file position is less than start position");
		
		if( currentPos >= mEndPos )
			return -1;
		
		int readCount = byteCount;
		
		// Clips the request at the window end: with start 100, end 200 and pointer at 190, a
		// 32-byte request becomes 10 bytes.
		if( readCount+currentPos > mEndPos )
		{
			readCount = (int)(mEndPos - currentPos);
		}	
		
		// May still return fewer bytes than asked, as RandomAccessFile.read can.
		return mAccessFile.read(buffer, byteOffset, readCount);
	}
	
	@Override
	public int read() throws IOException 
	{
		byte[] bytes = new byte[1];

		if (read(bytes, 0, bytes.length) < 0) 
		{
			return -1;
		}

		// Masking turns the signed byte into 0..255 so that -1 stays reserved for end of window.
		return (bytes[0] & 0xFF);

	}
	
	@Override
	public int read(byte[] buffer) throws IOException 
	{
		return read(buffer, 0, buffer.length);
	}
	
	@Override
	public void seek(long pos) throws IOException
	{
		if( mAccessFile == null )
			throw new IOException("the file was closed");
		
		if( pos < 0 )
			throw new IOException("the pos is less than zero");
		
		// Converts the relative position to an absolute one; a position past the end is not
		// rejected here, and read then returns -1.
		mAccessFile.seek(pos + mStartPos);
	}
	
	@Override
	public int skipBytes(int byteCount) throws IOException 
	{
		long currentPos = mAccessFile.getFilePointer();
		
		if( currentPos >= mEndPos)
			return 0;
		
		int count = byteCount;
		
		// Clips the skip to the bytes left before the end bound, the same way read clips its
		// count.
		if( count + currentPos > mEndPos )
		{
			count = (int)(mEndPos - currentPos);
		}	
		
		return mAccessFile.skipBytes(count);
	}

	@Override
	public long length()
	{
		// Window size, not the file size.
		return mEndPos - mStartPos;
	}
	
	@Override
	public long getFilePointer() throws IOException
	{
		if( mAccessFile == null )
			throw new IOException("the file was closed");
		
		return mAccessFile.getFilePointer() - mStartPos;		
	}
	
	@Override
	public boolean isEndOfFile(int len) throws IOException
	{
		if( mAccessFile == null )
			throw new IOException("the file was closed");
		
		// Unlike getFilePointer, this compares the absolute pointer with the absolute end: true
		// when len more bytes would reach or cross the end bound.
		return (mAccessFile.getFilePointer() + len >= mEndPos);
	}
	
	public short readShort() throws IOException 
	{
		byte[] tmp = new byte[2];
		int read_Len = read(tmp);

		// read(byte[]) can return fewer bytes, or -1, at the end of the window, so any short read
		// fails instead of producing a partial value.
		if (read_Len != tmp.length) 
			throw new IOException("read short value fail");

		return BytesConvert.sizeByteArrayToShort(tmp);
	}

	public int readInt() throws IOException 
	{
		byte[] tmp = new byte[4];
		int read_Len = read(tmp);

		if (read_Len != tmp.length) 
			throw new IOException("read integer value fail");

		return BytesConvert.sizeByteArrayToInt(tmp);
	}

	public long readLong() throws IOException 
	{
		byte[] tmp = new byte[8];
		int read_Len = read(tmp);

		if (read_Len != tmp.length) 
			throw new IOException("read long value fail");

		return BytesConvert.sizeByteArrayToLong(tmp);
	}
	
	public String readType() throws IOException 
	{
		byte[] tmp = new byte[4];
		int read_Len = read(tmp);

		if (read_Len != tmp.length) 
			throw new IOException("read type fail");

		// The four bytes become a String using the platform default charset.
		return new String(tmp);
	}
}
