/*
 * Reads a DRM content item as raw bytes through a PlainInputStream over the content object's data
 * stream. When the content is encrypted, it separately offers decryption of caller-supplied
 * buffers. The stream methods only delegate, so read returns the stored bytes unchanged;
 * decryption happens only in updateEPUBData, doFinal and decryptEPUBData. updateEPUBData and
 * doFinal share the carry buffer mBuf, and doFinal ends a run of update calls by clearing the
 * carry and resetting the decryptor.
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
import com.beldarex.sa.keystore.IKeyFile;

import java.io.IOException;

public class EPubInputStream extends ContentInputStream
{
	PlainInputStream mStream = null;
    private ICBCModeDecryptor mDecryptor = null;
    /**
     * Holds input bytes that the last updateEPUBData call left undecrypted; mBufOff counts how
     * many are valid, and the array is sized to one decryptor block.
     */
    private byte[] mBuf = null;
    private int mBufOff = 0;
    
    public EPubInputStream(OMADRMContainer container, RO ro, int operation, IKeyFile keyFile, String serverTime, Context context) throws IllegalP12FileException, NOPermissionException, IOException, TimeOutException, IllegalNetworkException, InvalidateDatetimeException
    {
    	super(container, ro, operation, keyFile, context, serverTime);
    	mStream = new PlainInputStream(container.getContentObject().getDataStream());
    	
    	// Only encrypted content gets a decryptor; in plain mode mDecryptor and mBuf stay null.
    	if(mContentMode == ContentMode.ENCRYPTION)
    	{
    		mDecryptor = super.getDecryptor(container.getContentHeaders().getCommonHeaders().getContentID(), container.getContentObject(), ro, keyFile);
        	if(mDecryptor == null)
        	{
        		throw new IllegalP12FileException("get decryptor fail");
        	}
        	mBuf = new byte[mDecryptor.getBlockSize()];
    	}
    }
    
	@Override
	public synchronized int available() throws IOException 
	{
		return mStream.available();
	}

	@Override
	public synchronized void close() throws IOException 
	{
		mStream.close();
	}

	@Override
	public synchronized void mark(int readlimit) 
	{
		mStream.mark(readlimit);
	}

	@Override
	public synchronized int read(byte[] buffer, int offset, int length) throws IOException 
	{
		return mStream.read(buffer, offset, length);
	}

	@Override
	public synchronized void reset() throws IOException 
	{
		// InputStream.reset takes no argument, so false is passed to the wrapped stream's reset
		// flag.
		mStream.reset(false);
	}

	@Override
	public synchronized long skip(long byteCount) throws IOException 
	{
		return mStream.skip(byteCount);
	}

	@Override
	public synchronized int decryptEPUBData(byte[] buffer, int offset, int length, byte[] outData, int outOffset) 
	{
		  int ret = 0;
		  try
		  {
			  // Resets before a one-shot decrypt with the final flag set, ignoring any carry in
			  // mBuf; any exception is printed and reported as 0 bytes.
			  mDecryptor.reset();
			  ret = mDecryptor.decrypt(buffer, offset, length, outData, outOffset, true);
		  }
		  catch(Exception e)
		  {
			  e.printStackTrace();
			  ret = 0;
		  }
		  return ret;
	}

	@Override
	public synchronized byte[] updateEPUBData(byte[] buffer, int offset, int length) 
	{
		byte[] data = null;
		
	    if (buffer == null) 
	    {
	        throw new NullPointerException();
	    } 
	    else if (offset < 0 || offset + length > buffer.length) 
	    {
	        throw new IndexOutOfBoundsException();
	    }
	    
	    try
	    {
		    // Carried bytes from the previous call go in front of the new input, and the carry
		    // count is cleared once they are consumed.
		    if(mBufOff > 0)
		    {
		    	data = new byte[mBufOff + length];
		    	System.arraycopy(mBuf, 0, data, 0, mBufOff);
		    	System.arraycopy(buffer, offset, data, mBufOff, length);
		    	mBufOff = 0;
		    }
		    else
		    {
		    	data = new byte[length];
		    	System.arraycopy(buffer, offset, data, 0, length);
		    }
		    
		    int cipher_len = mDecryptor.decrypt(data, 0, data.length, data, 0, false);
		    
		    // The first cipher_len bytes are taken as output and the rest is kept for the next
		    // call: with 40 input bytes and a decrypt result of 32, 8 bytes are carried and 32 are
		    // returned.
		    if(cipher_len < data.length)
		    {
		    	mBufOff = data.length - cipher_len;
		    	System.arraycopy(data, cipher_len, mBuf, 0, mBufOff);
		    	
		    	byte[] data_final = new byte[cipher_len];
		    	System.arraycopy(data, 0, data_final, 0, cipher_len);
		    	data = data_final;
		    }
	    }
	    catch(Exception e)
	    {
	    	// Any failure returns null, and a carry consumed above is not restored.
	    	data = null;
	    }
	    return data;
	}

	@Override
	public synchronized byte[] doFinal(byte[] buffer, int offset, int length) 
	{
		byte[] data = null;
		
	    if (buffer == null) 
	    {
	        throw new NullPointerException();
	    } 
	    else if (offset < 0 || offset + length > buffer.length) 
	    {
	        throw new IndexOutOfBoundsException();
	    }
	    
	    // Same merge of carried bytes as updateEPUBData, done before the try, so the carry is
	    // cleared even if decryption fails.
	    if(mBufOff > 0)
	    {
	    	data = new byte[mBufOff + length];
	    	System.arraycopy(mBuf, 0, data, 0, mBufOff);
	    	System.arraycopy(buffer, offset, data, mBufOff, length);
	    	mBufOff = 0;
	    }
	    else
	    {
	    	data = new byte[length];
	    	System.arraycopy(buffer, offset, data, 0, length);
	    }
	    
	    try
	    {
		    // The final flag is set here; the result is trimmed to the reported length, and the
		    // decryptor is reset so the next update call starts a new sequence.
		    int cipher_len = mDecryptor.decrypt(data, 0, data.length, data, 0, true);
	    	byte[] dataFinal = new byte[cipher_len];
	    	System.arraycopy(data, 0, dataFinal, 0, cipher_len);
            mDecryptor.reset();
            mBufOff = 0;
	    	return dataFinal;
	    }
	    catch(Exception e)
	    {
	    	data = null;
	    }
	    return data;
	}

	@Override
	public long size() {
		// Not synchronized, unlike the other delegating methods.
		return mStream.size();
	}
}
