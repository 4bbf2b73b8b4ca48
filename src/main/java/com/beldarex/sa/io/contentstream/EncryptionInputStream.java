/*
 * Presents an encrypted data range as a stream of its plaintext, decrypting on demand with a CBC
 * decryptor that is reset at every 512-byte boundary of the ciphertext, so any such block can be
 * decrypted on its own. Each constructor measures the trailing padding once by decrypting the
 * final block. read then works in three stages: bytes left in a one-cipher-block buffer, the rest
 * of a partly decrypted 512-byte block, then whole 512-byte blocks and a tail. The logical
 * position is the file pointer minus the buffered byte count; mark, skip and reset rely on it and
 * rebuild state by seeking to a 512-byte boundary and reading forward.
 */
package com.beldarex.sa.io.contentstream;

import com.beldarex.icipher.ICBCModeDecryptor;
import com.beldarex.sa.dcf.io.DCFRandomAccessFile;
import com.beldarex.sa.io.IGSiMediaInputStream;

import java.io.IOException;

public class EncryptionInputStream implements IGSiMediaInputStream
{
	/**
	 * Ciphertext offsets that are multiples of this value start a fresh CBC chain, which is what
	 * lets reset and skip seek to such an offset and decrypt from there.
	 */
	private static final int RESET_BLOCK_SIZE = 512; // decryptor is reset after every block of this size
	
	private DCFRandomAccessFile mDCFStream = null;
	private ICBCModeDecryptor mDecryptor = null;
	
	private long mSize = 0;	// encrypted data size, padding included
	private int mPaddingSize = 0;
	/**
	 * Count of decrypted bytes waiting at the front of mMemBuf; they were read from the file but
	 * not yet returned, so the logical position is getFilePointer() minus this.
	 */
	private int mMemBufPos = 0;
	private int mDecryptedSize = 0;	// size of decrypted data in current reset block
	/**
	 * Holds exactly one cipher block, used when a read ends inside a cipher block, since only
	 * whole cipher blocks can be decrypted.
	 */
	private byte[] mMemBuf = null;
	
	/**
	 * Plaintext offset of the mark, or -1 when none is set; every reset clears it.
	 */
	private long mMarkPos = -1;
	
	/**
	 * Arguments are checked before calculatePadding, which on success also leaves dcfStream
	 * positioned at 0.
	 */
	public EncryptionInputStream(DCFRandomAccessFile dcfStream,ICBCModeDecryptor decryptor) throws IOException
	{
		if (dcfStream == null || decryptor == null)
		{
			throw new IOException("input parameter is null");
		}
		if (!calculatePadding(dcfStream, decryptor))
		{
			throw new IOException("count padding size fail");
		}
		
		mDecryptor = decryptor;
		mDCFStream = dcfStream;
		mSize = mDCFStream.length();
		mMemBuf = new byte[mDecryptor.getBlockSize()];
	}
	
	/**
	 * Opens its own DCFRandomAccessFile over the given range and closes it again if the padding
	 * cannot be determined, so a failed construction leaves no file open.
	 */
	public EncryptionInputStream(String fullPathFileName, long offSet, long length,ICBCModeDecryptor decryptor) throws IOException
	{
		mDCFStream = new DCFRandomAccessFile(fullPathFileName, offSet, length);
		if (!calculatePadding(mDCFStream, decryptor))
		{
			mDCFStream.close();
			throw new IOException("count padding size fail");
		}
		
		mSize = mDCFStream.length(); 
		mMemBuf = new byte[decryptor.getBlockSize()];
		mDecryptor = decryptor;
	}
		
	/**
	 * Decrypts the last 512-byte block, or the shorter final fragment, with the final flag set and
	 * takes the shrink as the padding size. Example: length 1300 gives remaining 276, so bytes
	 * 1024..1299 are decrypted; if 260 bytes come out, mPaddingSize is 16. The decryptor is reset
	 * before and after and the file is seeked back to 0; a short read or any exception returns
	 * false.
	 */
	private boolean calculatePadding(DCFRandomAccessFile ras,ICBCModeDecryptor decryptor)
	{
		long len = ras.length();
		int remaining = (int)len % RESET_BLOCK_SIZE;
		boolean result = false;
			
		try 
		{
			// A length that is an exact multiple of 512 ends with a full block, not an empty one.
			if (remaining == 0)
			{
				// block aligned, so last block size should be RESET_BLOCK_SIZE
				remaining = RESET_BLOCK_SIZE;
				ras.seek(len-RESET_BLOCK_SIZE);
			}
			else
			{
				ras.seek(len-remaining);
			}
			
			decryptor.reset();
				
			byte[] inBuf = new byte[remaining];
			if (ras.read(inBuf) == remaining)
			{
				int outSize = decryptor.decrypt(inBuf, 0, remaining, inBuf, 0, true);
				if (remaining >= outSize)
				{
					result = true;  // set padding size
					mPaddingSize = remaining - outSize;
				}
				decryptor.reset();
			}
			
			ras.seek(0);
		}
		catch (Exception e) 
		{
			result = false;
		}
		
		return result;
	}
	
	@Override
	public int available() throws IOException 
	{
		if (mDCFStream == null) throw new IOException("the file stream was closed");
		
		// Subtracting the logical position and the padding from the ciphertext size gives the
		// plaintext left; for example mSize 1300, padding 16, pointer 112 with 12 buffered gives
		// 1300 - 100 - 16 = 1184.
		int ret =(int)(mSize-(mDCFStream.getFilePointer()-mMemBufPos)
				-mPaddingSize);
		return (ret > 0) ? ret : 0;
	}

	@Override
	public void close() throws IOException 
	{
		if (mDCFStream != null)
		{
			mDCFStream.close();
		}
		mDCFStream = null;
	}

	@Override
	public void mark(int readlimit) 
	{
		try
		{
			if (mDCFStream != null)
			{
				// Records the logical plaintext offset rather than the raw file pointer, so
				// buffered bytes are not counted twice; if getFilePointer fails the previous mark
				// is kept.
				mMarkPos = mDCFStream.getFilePointer() - mMemBufPos;
			}
		}
		catch(IOException ioe)
		{
			
		}
	}

	@Override
	public boolean isMarked() 
	{
		return mMarkPos >= 0;
	}

	@Override
	public int read(byte[] buffer, int offset, int size) throws IOException 
	{
		if (buffer == null) throw new NullPointerException();
		if ((offset < 0) || (size < 0) || (size > buffer.length - offset))
		    throw new IndexOutOfBoundsException();
		if (size == 0) return 0;
		
		
		if (mDCFStream == null) throw new IOException("the file stream was closed");
		
		// point is the logical position; at or beyond mSize nothing more can be read.
		long point = mDCFStream.getFilePointer() - mMemBufPos;
		if (point >= mSize) return -1;
		
    	try
    	{    		
    		// The request is clamped to mSize, which still includes padding; readData itself stops
    		// at the padding start.
    		int length = (point + size > mSize) ? (int)(mSize - point) : size;
    		return readData(buffer, offset, length);
    	}
    	catch(Exception e)
    	{
    		// Any failure from reading or decryption is rethrown as an IOException carrying only
    		// the message.
    		throw new IOException(e.getMessage());
    	}	
	}

	/**
	 * Fills buffer with up to length plaintext bytes and returns the count, or -1 at the padding
	 * start. The decryptor's final flag comes from isEndOfFile for the byte count about to be
	 * read; a final decrypt must shrink by exactly mPaddingSize, any other must output as many
	 * bytes as it consumed, and either mismatch throws.
	 */
	private int readData(byte[] buffer, int offset, int length) throws Exception
	{
		int numDecrypted = 0;
		boolean bLastBlock = mDCFStream.isEndOfFile(length);
			

		// With nothing buffered and the file pointer already at the padding start, no plaintext
		// remains.
		if((mMemBufPos == 0) && (mDCFStream.getFilePointer() >= mSize - mPaddingSize))
		{
			return -1;
		}
		

		// 1. read data in the memory buffer
		if (mMemBufPos > 0)
		{
			// The buffer alone satisfies the request: hand out length bytes and shift the rest to
			// the front so mMemBufPos stays a count from index 0.
			if (mMemBufPos > length)
			{
				System.arraycopy(mMemBuf, 0, buffer, offset, length);
				mMemBufPos -= length;
				System.arraycopy(mMemBuf, length, mMemBuf, 0, mMemBufPos);
				
				return  length;
			}
			else
			{
				System.arraycopy(mMemBuf, 0, buffer, offset, mMemBufPos);
				numDecrypted = mMemBufPos;
				length -= numDecrypted;
				mMemBufPos = 0;
				
				// Stops after the buffered bytes if nothing more is wanted or the pointer sits at
				// the padding start, which is where the end-of-data path leaves it.
				if (length == 0 || mDCFStream.getFilePointer() >= mSize - mPaddingSize) return numDecrypted;
			}
		}
		
		// 2. decrypt block partial decrypted 
		if (mDecryptedSize > 0)
		{
			// available is the ciphertext left in the current 512-byte chain. Only a request that
			// goes past it finishes the chain and resets the decryptor; otherwise stage 3
			// continues the same chain, since count is then zero. Example: mDecryptedSize 112 and
			// length 450 reads 400 bytes here and leaves 50 for stage 3.
			int available = RESET_BLOCK_SIZE - mDecryptedSize;
						
			if (length > available)
			{
				bLastBlock = mDCFStream.isEndOfFile(available);
				int inputSize = mDCFStream.read(buffer, offset+numDecrypted, available);
				int outSize = mDecryptor.decrypt(buffer, offset+numDecrypted, inputSize,
						buffer, offset+numDecrypted, bLastBlock);
				
				mDecryptor.reset(); 
				mDecryptedSize = 0; 
				numDecrypted += outSize;
				
				if(bLastBlock)
				{
					if (mPaddingSize == (inputSize - outSize))
					{
						return numDecrypted;
					}
					else
					{
						throw new IOException("decrypt fail, isn't the last block buffer");
					}
				}
				else
				{
					if (inputSize != outSize) 
					{
						throw new IOException("decrypt fail, input data length isn't the same with output data length");
					}
				}
	
				// the rest of the partial block has been read
				length -= outSize; 
			}
		}

		// 3. decrypt block need to decrypt
		
		
		int count = length / RESET_BLOCK_SIZE;
		// Whole 512-byte blocks are each decrypted in place in the caller's buffer and followed by
		// a reset, so each one starts its own chain.
		int restSize = length % RESET_BLOCK_SIZE;
		
		// decrypt all data block
		for(int i=0; i<count; i++)
		{
			bLastBlock = mDCFStream.isEndOfFile(RESET_BLOCK_SIZE);
			int inputSize = mDCFStream.read(buffer,
					offset+numDecrypted,
					RESET_BLOCK_SIZE);
			int outSize = mDecryptor.decrypt(buffer, offset+numDecrypted, inputSize, 
					buffer, offset+numDecrypted, bLastBlock);
			
			numDecrypted += outSize;
			mDecryptor.reset();	
			
			if(bLastBlock)
			{
				if (mPaddingSize == (inputSize - outSize))
				{
					return numDecrypted;
				}
				else
				{
					throw new IOException("decrypt fail, isn't the last block buffer");
				}
			}
			else
			{
				if (inputSize != outSize) 
				{
					throw new IOException("decrypt fail, input data length isn't the same with output data length");
				}
			}
		}
		
		// decrypt rest data (less than one reset block)
		if (restSize > 0)
		{	
			// The tail under 512 bytes splits into whole cipher blocks, decrypted straight into
			// buffer and added to mDecryptedSize, and a last partial cipher block. Example with
			// 16-byte blocks, at a block start, length 100: 96 bytes are decrypted into buffer,
			// mDecryptedSize becomes 96, and 4 bytes remain.
			int size = mDecryptor.getBlockSize();
			count = restSize / size;
			restSize = restSize % size;
			
	    	if(count > 0 )
			{
				bLastBlock = mDCFStream.isEndOfFile(size*count);
				int inputSize = mDCFStream.read(buffer,
						offset+numDecrypted,
						count*size);
				int outSize = mDecryptor.decrypt(buffer, offset+numDecrypted, inputSize, 
						buffer, offset + numDecrypted, bLastBlock);
				
				numDecrypted += outSize;
			    
			    if (bLastBlock)
			    {
					if (mPaddingSize != (inputSize - outSize))
					{
						throw new IOException("decrypt fail, isn't the last block buffer");
					}
			    }
			    else
			    {
					if (inputSize != outSize) 
					{
						throw new IOException("decrypt fail, input data length isn't the same with output data length");
					}
			    }
			    
			    mDecryptedSize += size*count;
			}    
	    	
	    	// decrypt block less than one cipher block
	    	if (restSize > 0)
			{				
	    		// A partial cipher block forces a whole one to be decrypted into mMemBuf; restSize
	    		// bytes go to the caller and the rest stay buffered. Continuing the example: 16
	    		// bytes are decrypted, 4 copied out, mMemBufPos is 12 and mDecryptedSize 112, so
	    		// the logical position is 112 - 12 = 100.
	    		bLastBlock = mDCFStream.isEndOfFile(size);
				int inputSize = mDCFStream.read(mMemBuf,0,size);
				int outSize = mDecryptor.decrypt(mMemBuf, 0, inputSize, 
						mMemBuf, 0, bLastBlock);
				
				mMemBufPos = outSize;
				
				if(bLastBlock)
				{
					if (mPaddingSize == (inputSize - outSize))
					{
						// At the end only the requested bytes go out; the rest stays buffered and
						// the file pointer is set back to the padding start, so it stays
						// mMemBufPos bytes past the logical position.
						int copySize = (outSize < restSize) ? outSize : restSize;
						if (copySize <=  (buffer.length - (offset+numDecrypted)))
						{
							System.arraycopy(mMemBuf, 0, buffer,offset+numDecrypted, copySize);
							numDecrypted += copySize;
							mMemBufPos -= copySize;
							System.arraycopy(mMemBuf, copySize, mMemBuf, 0, mMemBufPos);
							mDecryptedSize = 0;
							mDCFStream.seek(mSize - mPaddingSize);
						}
						else
						{
							throw new IOException("outer buffer is too small");
						}
					}
					else
					{
						throw new IOException("decrypt fail, isn't the last block buffer");
					}
				}
				else
				{
					if (inputSize == outSize) 
					{
						System.arraycopy(mMemBuf, 0, buffer,offset+numDecrypted, restSize);
						numDecrypted += restSize;
					
						mMemBufPos -= restSize;
						System.arraycopy(mMemBuf, restSize, mMemBuf, 0, mMemBufPos);
						
						mDecryptedSize +=size;
					}
					else
					{
						throw new IOException("decrypt fail, input data length isn't the same with output data length");
					}
				}
	    	}
	    }
		return numDecrypted;
	}
	
	/**
	 * fromBegin rewinds to plaintext offset 0. Otherwise a set mark is restored by seeking to the
	 * start of its 512-byte block, where a fresh chain begins, and reading and discarding bytes up
	 * to the mark through read, which rebuilds mDecryptedSize and mMemBuf. Example: mark 1300
	 * seeks to 1024 and discards 276 bytes. The mark is cleared either way, so it serves one
	 * reset.
	 */
	@Override
	public void reset(boolean fromBegin) throws IOException
	{
		if (mDCFStream == null) throw new IOException("the file stream was closed");
		
		if (fromBegin)
		{
			mMemBufPos = 0;
			mDecryptor.reset();
			mDecryptedSize = 0;
			mDCFStream.seek(0);
		}
		else if( mMarkPos >= 0)
		{
			mMemBufPos = 0;
			mDecryptor.reset();
			mDecryptedSize = 0;
			
			long blockNo = mMarkPos / RESET_BLOCK_SIZE;
			int markOffset = (int)(mMarkPos % RESET_BLOCK_SIZE);
			
			mDCFStream.seek(blockNo * RESET_BLOCK_SIZE);
			
			if (markOffset > 0)
			{
				byte buf[] = new byte[markOffset];
				
				int size = read(buf,0,markOffset);
				// A short discard is accepted only at end of file and only when the shortfall
				// equals the padding; other cases throw Error rather than IOException.
				if(size != markOffset)
				{
					// discard data failed
					if (!mDCFStream.isEndOfFile(0))
					{
						throw new Error("discard data fail");
					}
					else
					{
						if (mPaddingSize != (markOffset - size))
						{
							throw new Error("discard data fail(wrong padding data)");
						}
					}
				}
			}
		}
		
		mMarkPos = -1;
	}

	/**
	 * Clamps the skip to the plaintext end, then repositions as reset does: seek to the 512-byte
	 * boundary below the target and read away the offset into that block. Example: logical 100,
	 * skip 1200 gives target 1300, seek 1024, discard 276, return 1200. A position already at the
	 * plaintext end returns 0.
	 */
	@Override
	public long skip(long byteCount) throws IOException
	{
		if (byteCount<=0) return 0;
		
		if (mDCFStream == null) throw new IOException("the file stream was closed");
		
		long point = mDCFStream.getFilePointer() - mMemBufPos;

		if (point < mSize-mPaddingSize)
		{
			if (point + byteCount > mSize-mPaddingSize) byteCount = mSize-mPaddingSize-point;
			mMemBufPos = 0;
			mDecryptor.reset();
			mDecryptedSize = 0;
			point += byteCount;
			
			long blockNo = point / RESET_BLOCK_SIZE;
			int skipOffset = (int)(point % RESET_BLOCK_SIZE);
				
			mDCFStream.seek(blockNo * RESET_BLOCK_SIZE);
				
			byte buf[] = new byte[skipOffset];
			
			int sz = read(buf,0,skipOffset);
			if(sz != skipOffset)
			{
				throw new Error("discard data fail");
			}
			
			return byteCount;
		}
		
		return 0;
	}

	@Override
	public long size() {
		// Plaintext size: ciphertext length less the padding found at construction.
		return mSize - mPaddingSize;
	}
}
