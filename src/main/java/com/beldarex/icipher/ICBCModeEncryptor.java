/*
 * Encryption counterpart of the decryptor contract, with the same block size, batch-ending flag
 * and reset.
 */
package com.beldarex.icipher;

public interface ICBCModeEncryptor
{
	public int encrypt( byte[] pbtInput, int nInputOffset, int nInputLen,
			byte[] pbtOutput, int nOutputOffset, boolean bEndBatch )
			throws Exception;

	public int getBlockSize();

	public void reset();
}
