/*
 * Joins one or two inner streams into one input stream for voice book content: a plain stream
 * alone, or in encrypted mode an optional unencrypted prefix followed by a decrypting stream over
 * the rest. mPos counts bytes handed out or skipped so far; mark uses it with the inner streams'
 * sizes to pick which one to mark, and reset rewinds that stream to its mark and every later one
 * to its start. Every public stream method holds the object's lock.
 */
package com.beldarex.sa.io.contentstream;

import android.content.Context;

import com.beldarex.icipher.ICBCModeDecryptor;
import com.beldarex.sa.IllegalNetworkException;
import com.beldarex.sa.IllegalP12FileException;
import com.beldarex.sa.InvalidateDatetimeException;
import com.beldarex.sa.NOPermissionException;
import com.beldarex.sa.RO;
import com.beldarex.sa.TimeOutException;
import com.beldarex.sa.dcf.base.OMADRMContainer;
import com.beldarex.sa.dcf.base.OMADRMContentObject;
import com.beldarex.sa.io.IGSiMediaInputStream;
import com.beldarex.sa.keystore.IKeyFile;
import com.beldarex.sa.metadata.ContainerInfo;

import java.io.IOException;
import java.util.Vector;

public class VoiceBookInputStream extends ContentInputStream
{	
	/**
	 * Ordered as the data is laid out; reads and skips visit them front to back.
	 */
	private Vector<IGSiMediaInputStream> mStreams = new Vector<IGSiMediaInputStream>();
	private long mPos = 0;
	/**
	 * mMarkedIndex is the inner stream holding the mark, or -1; mMarkPos is the mPos value to
	 * restore with it.
	 */
	private long mMarkPos = 0;
	private int mMarkedIndex = -1;
 	
	public VoiceBookInputStream(
			OMADRMContainer dcf,ContainerInfo voiceBookInfo, 
			RO ro,
			int permissionType,
			IKeyFile p12file,
			String p12Password,
			Context context
			) throws IllegalP12FileException, NOPermissionException, IOException, TimeOutException, IllegalNetworkException, InvalidateDatetimeException
	{
		super(dcf, ro, permissionType, p12file, context, p12Password);
		
		if (mContentMode == ContentMode.PLAIN)
		{
			mStreams.add(new PlainInputStream(dcf.getContentObject().getDataStream()));
		}
		else if (mContentMode == ContentMode.ENCRYPTION)
		{
			if (voiceBookInfo == null)
			{
				throw new NullPointerException("no container info");
			}
			
			OMADRMContentObject co = dcf.getContentObject();
			ICBCModeDecryptor decryptor = super.getDecryptor(
					dcf.getContentHeaders().getCommonHeaders().getContentID(), 
					dcf.getContentObject(), ro, p12file);
			
			if (decryptor == null) throw new IOException("get decryptor fail");
			
			// The unencrypted prefix is getPlainLength() bytes from the data start and encryption
			// begins right after it; with a zero-length prefix no plain stream is added and only
			// the encrypted stream remains.
			long baseOffset = co.getDataStartPos();
			long encryptStartPos =  baseOffset + voiceBookInfo.getPlainLength();
			
			if (voiceBookInfo.getPlainLength() > 0)
			{
				ContentMode.setMode(ContentMode.MIXED);
				mStreams.add(new PlainInputStream(co.getDataFilePath(), baseOffset,encryptStartPos));
			}
			
			mStreams.add(new EncryptionInputStream(co.getDataFilePath(), encryptStartPos,co.getDataEndPos(), decryptor));
			
		}
	}

	@Override
	public int decryptEPUBData(byte[] inBuf, int inOffset, int inSize,
			byte[] outBuf, int outOffset) {
		return 0;
	}

	@Override
	public byte[] doFinal(byte[] inBuf, int inOffset, int inSize) {
		return null;
	}

	@Override
	public byte[] updateEPUBData(byte[] inBuf, int inOffset, int inSize) {
		return null;
	}

	@Override
	public synchronized int available() throws IOException 
	{
		int avilable = 0;
		
		for(int i=0; i<mStreams.size(); i++)
		{
			avilable += mStreams.get(i).available();
		}
		
		return avilable;
	}

	@Override
	public synchronized void close() throws IOException 
	{
		for(int i=0; i<mStreams.size(); i++)
		{
			mStreams.get(i).close();
		}
		
	}

	@Override
	public  synchronized void mark(int readlimit) 
	{
        // Marks the stream holding the current position, found from the bytes consumed so far.
        mMarkedIndex = -1;
        long start = 0;
        for(int i=0; i< mStreams.size(); i++)
        {
        	long end = start + mStreams.get(i).size();
        	// The first stream whose cumulative end passes mPos is chosen, and the last stream
        	// when mPos is at or beyond the total. Example: prefix 1000 and mPos 1500 marks the
        	// second stream. mMarkedIndex stays -1 if that stream reports no mark.
        	if (mPos < end || i == mStreams.size() - 1)
        	{
        		mStreams.get(i).mark(0);
        		if (mStreams.get(i).isMarked())
        		{
        			mMarkedIndex = i;
        			mMarkPos = mPos;
        		}
        		break;
        	}
        	start = end;
        }
	}
	
	@Override
	public synchronized int read(byte[] buffer, int offset, int size) throws IOException 
	{
		if(size == 0) return 0;
		
		int numRead = 0;
	
		// Each call starts from the first stream; an exhausted stream adds nothing through a
		// non-positive result and the next is tried, so one read can span the prefix and the
		// encrypted part. Returns -1 only when no stream gave any bytes.
		for(int i=0; i<mStreams.size(); i++)
		{
			int num = mStreams.get(i).read(buffer, offset+numRead, size - numRead);
			if (num > 0)
			{
				numRead += num;
			}
			
			if (numRead == size) // complete
			{
				break;
			}
		}
		
		mPos += numRead;
		return (numRead == 0) ? -1 : numRead;
	}

	@Override
	public synchronized void reset() throws IOException
	{
	    // Without a mark nothing moves; streams before the marked one are left untouched.
	    for(int i=0; i< mStreams.size(); i++)
	    {
	    	if (i == mMarkedIndex)
	    	{
	    		mStreams.get(i).reset(false);
	    		for(int j= i+1; j<mStreams.size(); j++)
	    		{
	    			mStreams.get(j).reset(true);
	    		}
	    		mPos = mMarkPos;
	    		mMarkedIndex = -1;
	    		break;
	    	}
	    }
	}

	@Override
	public synchronized long skip(long byteCount) throws IOException
	{
		long numSkip = 0;
		// Each stream is asked for the remainder still to skip, so the amount carries from the
		// prefix into the encrypted stream; mPos advances only by what was actually skipped.
		for(int i=0; i<mStreams.size(); i++)
		{
			numSkip += mStreams.get(i).skip(byteCount - numSkip);
			if (numSkip == byteCount) break;
		}
		
		mPos += numSkip;
		return numSkip;
	}

	@Override
	public synchronized long size() {
		long size = 0;
		for(int i=0; i<mStreams.size(); i++)
		{
			size += mStreams.get(i).size();
		}
		
		return size;
	}
}
