package com.beldarex.sa.keystore;

import com.beldarex.crypto.asymmetric.MyBookRSACrypto;
import com.beldarex.crypto.symmetric.SymmetricCryptoFactory;
import com.beldarex.icipher.ICBCModeDecryptor;
import com.beldarex.icipher.IECBModeEncryptor;
import com.beldarex.util.BytesConvert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.util.Vector;

import javax.crypto.NoSuchPaddingException;

/**
 * P12 KeyFile  for decrypt
 */
public class P12File implements IKeyFile
{
    /** Size in bytes of one mask key block. */
    public static final int MASKKEY_BLOCK_SIZE = 8;
    
    /** Number of bits in the mask key identifier. */
    public static final int MASKKEY_SIZE = MASKKEY_BLOCK_SIZE * 32;
    
	/** The m rsa crypto. */
	private MyBookRSACrypto mRSACrypto = null;
    
	/** The m device id. */
	private String mDeviceID = "";
    
    /** Alias of the private key in the PKCS#12 store. */
    private final static String KEY_FRIEND_NAME = "BeldaRex's Key";
    
    /**
     * Instantiates a new pKCS12 file.
     * 
     * @param p12File the p12 file
     * @param deviceID the deviceID
     * 
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws InvalidKeyException the invalid key exception
     * @throws NoSuchAlgorithmException the no such algorithm exception
     * @throws NoSuchProviderException the no such provider exception
     * @throws NoSuchPaddingException the no such padding exception
     */
    public P12File(String p12File,String deviceID) throws IOException,InvalidKeyException,NoSuchAlgorithmException,NoSuchProviderException,NoSuchPaddingException
    {
        //check 
    	if(p12File == null || deviceID == null)
        {
            // Both arguments are required; a null is rejected before any file is opened.
            throw new  NullPointerException();
        }
    	// The caller's ID is stored as given; only the local copy below is padded to 16
    	// characters.
    	mDeviceID = deviceID;
    	//check the deviceID size
        int deviceIDSize = deviceID.length();
    	// Only 15- or 12-character IDs are accepted, because the password derivation needs exactly
    	// 16 bytes.
    	if(deviceIDSize == 15 || deviceIDSize == 12)
    	{
	        //adjust the deviceID string size to 16 bytes
	        if(deviceIDSize == 15)
	        {
	        	deviceID += "1";
	        }
	        else if(deviceIDSize == 12)
	        {
	        	deviceID += "4444";
	        }
	        //read p12
        	RandomAccessFile rf = null;
        	try
        	{
	        	// File layout: one flag byte, one algorithm byte, a 32-byte mask key identifier, a
	        	// 4-byte length, then the PKCS#12 data.
	        	rf = new  RandomAccessFile(p12File,"r");
	        	//read flag byte
	        	int flag = rf.read();
	        	// The low nibble is the version and the high nibble must be 1; for example, 0x13
	        	// means version 3.
	        	int version = flag & 0x0f;
	        	flag >>= 4;
	        	flag &= 0x0f;
	        	//check
	        	if(flag != 1 || version >15)
	        	{
	        		throw new  IOException("invalid p12 version");
	        	}
	        	int algID = rf.read();
	        	if(algID != 0 && algID != 1)
	        	{
	        		throw new  IOException("invalid algorithm identifier");
	        	}
	        	//read maskKeyIdentifier
	        	byte[] maskKeyIdentifier = new byte[256 / 8];
	        	int ret = rf.read(maskKeyIdentifier);
	        	if(ret != maskKeyIdentifier.length)
	        	{
	        		throw new  IOException("read mask identifier fail");
	        	}
	        	//read p12 length
	        	byte[] p12SizeBuffer = new byte[4];
	        	ret = rf.read(p12SizeBuffer);
	        	if(ret != p12SizeBuffer.length)
	        	{
	        		throw new  IOException("read p12 size fail");
	        	}
	        	int p12Size = BytesConvert.sizeByteArrayToInt(p12SizeBuffer);
	        	// The declared size is checked against the bytes left in the file before the
	        	// buffer is allocated.
	        	if(p12Size < 0 || p12Size > rf.length() - rf.getFilePointer())
	        	{
	        		throw new  IOException("read p12 fail");
	        	}
	        	byte[] p12Buffer = new byte[p12Size];
	        	ret = rf.read(p12Buffer);
	        	if(ret != p12Size)
	        	{
	        		throw new  IOException("read p12 fail");
	        	}
	        	// Setting rf to null after closing keeps the finally block from closing it a
	        	// second time.
	        	rf.close();
	        	rf = null;
	        	
	        	// The padded ID is used here; getBytes uses the platform charset, so a non-ASCII
	        	// ID may not give 16 bytes.
	        	byte[] pkcs12Passwd = caculatePKCS12Password(deviceID.getBytes(), maskKeyIdentifier,algID,version);
	        	if(pkcs12Passwd != null)
	        	{
		        	PrivateKey privateKey = getPrivateKeyFromPKCS12(BytesConvert.byteArrayToCharArray(pkcs12Passwd), new  ByteArrayInputStream(p12Buffer));
		
		        	if(privateKey == null)
		        	{
		        		throw new  IOException("read private key fail");
		        	}
		        	mRSACrypto = new  MyBookRSACrypto(privateKey);
	        	}
        	}
        	catch(IOException e)
        	{
        		throw e;
        	}
        	finally
        	{
        		if(rf != null)
        		{
        			rf.close();
        		}
        		rf = null;
	        }
    	}
    	else
    	{
    		throw new  IOException("device id length error");
    	}
    }
    
    /**
     * Get ICBCModeDecryptor
     */
    @Override
    public ICBCModeDecryptor getDecryptor(byte[] sessionkey, byte[] iv, int contentType)
    {
    	// Returns null if an argument is null, if unwrapping fails, or if the content type is not
    	// 1 or 3.
    	ICBCModeDecryptor result = null;
    	if(sessionkey == null || iv == null)
    	{
    		return result;
    	}
    	//unwrap session key
    	byte[] sessionKey = null;
    	try
    	{
    		// The sessionkey argument is wrapped and is unwrapped with the RSA private key from
    		// the PKCS#12 store.
    		sessionKey = mRSACrypto.unwrapSymmetricKey(sessionkey);
    	}
    	catch(Exception e)
    	{
    		sessionKey = null;
    		e.printStackTrace();
    	}
    	if(sessionKey == null)
    	{
    		return result;
    	}
    	// only content types 1 and 3 are decrypted with AES CBC
    	switch(contentType)
    	{
    	case 1:
    	case 3:
    	{
			result = SymmetricCryptoFactory.getAESCBCDecryptore(sessionKey, iv);
    	}
    	break;
    	default:
    		break;
    	}
    	return result;
    }

	/**
	 * Get bounded Device ID
	 */
    @Override
    public String getDeviceID() {
    	return mDeviceID;
    }
    
    /**
     * Load PKCS12 from InputStream. 
     * 
     * @param password the password
     * @param in the in
     * 
     * @return the private key from pkcs12
     */
    private PrivateKey getPrivateKeyFromPKCS12(char[] password,InputStream in)
    {
    	PrivateKey result = null;
        try 
        {
            // Needs the "BC" provider to be registered; any failure here, including a wrong
            // password, gives null.
            if (java.security.Security.getProvider("BC") == null) java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
            java.security.KeyStore ks = KeyStore.getInstance("PKCS12", "BC");  
            ks.load(in,password);                                                                 
            // The key is read under a fixed alias with no separate key password.
            result = (java.security.PrivateKey)ks.getKey(KEY_FRIEND_NAME , null);
        } catch (Exception e) 
        {
        	e.printStackTrace();
        	result = null;
        } 
        return result;
    }
    
    /**
     * Get PKCS#12 File password. 
     * 
     * @param deviceID the deviceID
     * @param maskKeyIdentifier Mask key Identifier
     * @param alg the algorithm
     * @param version the version
     * 
     * @return the caculate pkcs12 password
     */
    private byte[] caculatePKCS12Password(byte[] deviceID,byte[] maskKeyIdentifier,int alg, int version)
    {
    	//check
    	if(deviceID.length != 16)
    	{
    		// The AES input must be exactly one 16-byte block.
    		return null;
    	}
    	//get mask key
    	byte[] maskKey = getMaskKeyFromIdentifier(maskKeyIdentifier,version);
    	if(maskKey == null)
    	{
    		return null;
    	}
    	IECBModeEncryptor encrytptor = null;
    	if(alg == 0)
    	{
    		// Each set identifier bit adds 8 bytes, so algorithm 0 needs exactly 2 set bits.
    		if(maskKey.length != 16)
    		{
    			return null;
    		}
    		encrytptor = SymmetricCryptoFactory.getAESECBEncryptor(maskKey);
    	}
    	else if(alg == 1)
    	{
    		// Algorithm 1 needs exactly 4 set bits, giving a 32-byte key.
    		if(maskKey.length != 32)
    		{
    			return null;
    		}
    		encrytptor = SymmetricCryptoFactory.getAESECBEncryptor(maskKey);
    	}
    	//encrypt
    	byte[] result = null;
    	if(encrytptor != null)
    	{
    		// The output is a single cipher block; this block is the PKCS#12 password.
    		result = new  byte[encrytptor.getBlockSize()];
    		try
    		{
    			encrytptor.encrypt(deviceID, 0, deviceID.length, result, 0, false);
    		}
    		catch(Exception e)
    		{
    			result = null;
    			e.printStackTrace();
    		}
    	}
        
        return result;
    }
   
    /**
     * Get mask key from identifier.
     * 
     * @param keyIdentifier the key identifier
     * @param version the Version
     * 
     * @return the mask key from identifier
     */
    private byte[] getMaskKeyFromIdentifier(byte[] keyIdentifier,int version)
    {
    	//check
    	if(version < 0)
    	{
    		return null;
    	}
    	// The identifier must be 256 / 8 = 32 bytes.
    	if(keyIdentifier.length != (MASKKEY_SIZE/8))
    	{
    		return null;
    	}
    	// collect the indexes of all set bits
    	Vector<Integer> usedMaskKey = new Vector<Integer>();
    	for(int i = 0;i < keyIdentifier.length;i++)
    	{
    		int temp = keyIdentifier[i] & 0x0ff;
    		if(temp != 0)
    		{
    			// Within a byte, higher bits come first; for example, 0x81 in byte 0 gives indexes
    			// 7 and then 0, and the key blocks are joined in that order.
    			for(int j = 7;j >= 0;j--)
    			{
        			if(((temp >> j) & 0x01) != 0)
        			{
        				usedMaskKey.addElement(i*8 + j);
        			}
    			}
    		}
    	}
    	byte[] result = null;
    	// An identifier with no set bits gives null.
    	if(usedMaskKey.size() > 0)
    	{
    		result = new  byte[MASKKEY_BLOCK_SIZE * usedMaskKey.size()];
    		
    		for(int i = 0; i < usedMaskKey.size();i++)
    		{
    			byte[] maskKey = (byte[])getMASKKEY(version,usedMaskKey.get(i));
    					
    			// A missing or wrong-sized block voids the whole key.
    			if(maskKey == null || maskKey.length != MASKKEY_BLOCK_SIZE)
    			{
    				result = null;
    				break;
    			}
    			else
    			{
    				System.arraycopy(maskKey, 0, result, i * MASKKEY_BLOCK_SIZE, MASKKEY_BLOCK_SIZE);
    			}
    		}
    	}
    	return result;
    }
    
    /**
     * Get MASKKEY
     *
     * @param version P12File Version
     * @param index Mask Key Index
     */
    public static Object getMASKKEY(int version,int index)
    {
    	Object result = null;
    	// Each table covers four versions: versions 0-3 use table 1, 4-7 use table 2, and 8-11 use
    	// table 3; higher versions give null.
    	switch((version/4) + 1)
    	{
    	case 1:
    		result = P12FileKey1.getMASKKEY(version,index);
    		break;
    	case 2:
    		result = P12FileKey2.getMASKKEY(version,index);
    		break;
    	case 3:
    		result = P12FileKey3.getMASKKEY(version,index);
    		break;
    	}
    	return result;
    	
    }
}
