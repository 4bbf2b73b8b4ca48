/*
 * Describes one protected asset: its context, its list of encrypted key pairs and its digest. The
 * constructor requires an AssetOEXContext, but getContext returns it as the base OEXContext type.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class OEXAsset {
	private OEXContext		context;
	private	Vector<AssetDSKeyInfo> keyinfos;
	private	OEXDigest		digest;
	
	public OEXAsset(AssetOEXContext context, Vector<AssetDSKeyInfo> keyinfos, OEXDigest digest){
		this.context 	= context;
		this.keyinfos 	= keyinfos;
		this.digest 	= digest;
	}
	
	public	OEXContext	getContext()	{ return context;	}
	public	Vector<AssetDSKeyInfo>	getKeyInfos()	{ return keyinfos;	}
	public	OEXDigest	getDigest()	{ return digest;	}
}
