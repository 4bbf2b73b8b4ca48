/*
 * Exposes a DRM container's content object as an input stream for PDF data, choosing after the
 * superclass constructor either a plain pass-through stream or a decrypting stream based on the
 * inherited mContentMode. Stream calls are delegated to that single inner stream, most of them
 * under the object's lock. The EPUB-related methods do no work here and return 0 or null.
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

import java.io.IOException;

public class PDFInputStream extends ContentInputStream
{	
	private IGSiMediaInputStream mStream = null;
	
	public PDFInputStream(
			OMADRMContainer dcf,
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
			mStream = new PlainInputStream(dcf.getContentObject().getDataStream());
		}
		else if (mContentMode == ContentMode.ENCRYPTION)
		{
			OMADRMContentObject co = dcf.getContentObject();
			// The decryptor comes from the superclass using the content ID, content object, rights
			// object and key file; a null result is reported as IllegalP12FileException.
			ICBCModeDecryptor decryptor = super.getDecryptor(
					dcf.getContentHeaders().getCommonHeaders().getContentID(), 
					dcf.getContentObject(), ro, p12file);
			
			if (decryptor == null)
			{
				throw new IllegalP12FileException("get decryptor fail");
			}
			
			mStream = new EncryptionInputStream(co.getDataStream(), decryptor);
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
	public  synchronized void mark(int readlimit) 
	{
		mStream.mark(readlimit);
	}
	
	@Override
	public synchronized int read(byte[] buffer, int offset, int size) throws IOException 
	{
		return mStream.read(buffer, offset, size);
	}

	 
	/**
	 * Only returns to a mark, through reset(false); if none was set the inner stream keeps its
	 * position and merely clears its mark state.
	 */
	@Override
	public synchronized void reset() throws IOException
	{
		mStream.reset(false);
	}

	@Override
	public long size() {
		return mStream.size();
	}


	@Override
	public synchronized long skip(long byteCount) throws IOException 
	{
		return mStream.skip(byteCount);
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
}
