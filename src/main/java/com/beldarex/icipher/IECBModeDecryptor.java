package com.beldarex.icipher;

/**
 * Counterpart of ICBCModeDecryptor without reset(); with bEndBatch false, input may be held until
 * a later call ends the batch.
 */
public interface IECBModeDecryptor
{

	/**
	 * 将输入数据解密后当做输出存入输出缓冲(Decrypt the input data and store it as the output the output buffer)
	 * 
	 * @param  pbtInput: 输入数据缓冲。(Input data buffer)
	 * @param  nInputOffset: 输入数据开始点。(Start point of input data)
	 * @param  nInputLen: 输入数据长度。(Length of input data)
	 * @param  pbtOutput: 输出缓冲。(Output buffer)
	 * @param  nOutputOffset: 输出数据开始点。(Start point of output data)
	 * @param  bEndBatch: True:运算至结尾。False:累积数据。(True: compute to the end. False: accumulate data)
	 * @return the length of output data.
	 * @throws Exception
	 */
	public int decrypt( byte[] pbtInput, int nInputOffset, int nInputLen,
			byte[] pbtOutput, int nOutputOffset, boolean bEndBatch )
			throws Exception;

	/**
	 * 取得处理长度(Get the length of deal)
	 * 
	 * @return block size
	 */
	public int getBlockSize();
}
