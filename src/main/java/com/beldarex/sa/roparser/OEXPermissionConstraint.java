/*
 * Holds a permission's date window and offline flag; OEXConstraint runs the time check only when
 * both are non-null.
 */
package com.beldarex.sa.roparser;

public class OEXPermissionConstraint {
	private ODDOfflineAllowed mOfflineAllowed;
	private ODDDateTime mTime;
	
	public OEXPermissionConstraint(ODDDateTime time,ODDOfflineAllowed allowed)
	{
		mOfflineAllowed=allowed;
		mTime=time;
	}
	public ODDOfflineAllowed  getOfflineAllowed()
	{
		return mOfflineAllowed;
	}
	public ODDDateTime getDateTime()
	{
		return mTime;
	}
}
