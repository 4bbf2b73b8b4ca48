/*
 * Decides whether a rights object permits a device or an action. allow(String) matches a device
 * UID against the hardware element. allow(String,int) matches a UID against the chosen
 * permission's context list. allow(Context,String,int) checks the current time against the chosen
 * permission's start and end window. That time comes from getTime: the DRM time when the network
 * is connected, otherwise the supplied or local clock, but only if offline use is allowed; failing
 * both, it throws IllegalNetworkException. Both type-based methods map 0 to display, 1 to play, 2
 * to execute, 3 to print and 4 to export.
 */
package com.beldarex.sa.roparser;

import android.content.Context;

import com.beldarex.Network;
import com.beldarex.sa.IllegalNetworkException;
import com.beldarex.sa.TimeOutException;
import com.beldarex.sa.common.UTCTime;
import com.beldarex.sa.common.UTCTimeException;
import com.beldarex.util.DRMTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class OEXConstraint {
	/**
	 * May be null, in which case allow(String) refuses every UID.
	 */
	private final ODDHardware hardware;
	/**
	 * Must be non-null before either type-based allow method is called, since both read it without
	 * a check.
	 */
	private final OEXPermission oexpermission;
	public OEXConstraint(ODDHardware hard,OEXPermission oexpr)
	{
		hardware=hard;
		oexpermission=oexpr;
	}
	

	public boolean allow(String hardwareUID)
	{
		if (hardware==null) return false;
		Vector<ODDUID> uids=this.hardware.getHardwareUIDs();
		String tmp;
		for (int i=0;i<uids.size();i++)
		{
			if (uids.get(i)!=null)
			{
				tmp=uids.get(i).get();
				if (tmp!=null)
				{
					// The comparison ignores case and null entries are skipped, so a stored "ab12"
					// matches a request for "AB12".
					if (tmp.toUpperCase().compareTo(hardwareUID.toUpperCase())==0) return true;
				}
			}
		}
		return false;
	}
	/**
	 * Returns true only when every input and both bounds are present, both bounds parse, and the
	 * obtained time lies in the window. Missing or unparseable data gives false, while network and
	 * timeout exceptions from getTime propagate.
	 */
	private boolean checkTime(Context con,ODDDateTime date,String curtime,ODDOfflineAllowed allowd) throws TimeOutException,IllegalNetworkException
	{
		if (con==null) return false;
		if (date==null) return false;
		if (allowd==null) return false;
		ODDStart start=date.getStartTime();
		ODDEnd end=date.getEndTime();
		if (start==null) return false;
		if (end==null) return false;
		UTCTime utctime=null;
		utctime=getTime(con,curtime,allowd.getAllowed());
		if (utctime==null) return false;
		UTCTime startutc=null;
		UTCTime endutc=null;
		try{
			startutc=new UTCTime(start.get());
			endutc=new UTCTime(end.get());
		}catch(UTCTimeException e)
		{
			return false;
		}
		// Both bounds are inclusive, so a current time equal to the end time is still allowed.
		if (utctime.compareTo(startutc)>=0 && utctime.compareTo(endutc)<=0) return true;
		return false;
	}
	// Uses the DRM time when online; falls back to the given or local time only if offline use is allowed.
	private UTCTime getTime(Context con,String curtime,boolean allowoffline) throws IllegalNetworkException {
		if (Network.isConnected(con)) {
			try {
				String time = null;
				// An unparseable DRM time is swallowed below and control drops to the offline
				// fallback, which yields null when offline use is not allowed.
				time = DRMTime.read();
				return new UTCTime(time);
			} catch (UTCTimeException e) {
				
			} catch (Exception e) {
				// Other read failures propagate only when offline use is forbidden; otherwise the
				// fallback below supplies the time.
				if (!allowoffline)
					throw e;
			}
		} else if (!allowoffline) {
			throw new IllegalNetworkException();
		}
		if (allowoffline){
			try {
				if (curtime==null)
				{
					// Without a caller-supplied time, the device clock is formatted in the default
					// time zone with no zone suffix.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd'T'HH:mm:ss");
					String dateString = formatter
							.format(new Date(System.currentTimeMillis()));
					return new UTCTime(dateString);
				}else return new UTCTime(curtime);
			} catch (Exception e) {

			}
		}
		// checkTime treats a null time as a refusal.
		return null;
	}
	/**
	 * Returns true unless a time check is run and fails. An unknown type, an absent permission, a
	 * null constraint, or a constraint lacking either the date window or the offline flag all
	 * allow the action.
	 */
	public boolean allow(Context con,String curtime,int type) throws TimeOutException,IllegalNetworkException{
		switch (type)
		{
			case 0:{
				if (oexpermission.getDisPlayPermission()!=null)
				{
					OEXPermissionConstraint oexconstraint=oexpermission.getDisPlayPermission().getConstraint();
					if (oexconstraint==null) return true;
					ODDDateTime date=oexconstraint.getDateTime();
					ODDOfflineAllowed allowd=oexconstraint.getOfflineAllowed();
					if (date!=null && allowd!=null)
						return checkTime(con,date,curtime,allowd);
				}
			}
			break;
			case 1:{
				if (oexpermission.getPlayPermission()!=null)
				{
					OEXPermissionConstraint oexconstraint=oexpermission.getPlayPermission().getConstraint();
					if (oexconstraint==null) return true;
					ODDDateTime date=oexconstraint.getDateTime();
					ODDOfflineAllowed allowd=oexconstraint.getOfflineAllowed();
					if (date!=null && allowd!=null)
						return checkTime(con,date,curtime,allowd);
					
				}
			}
			break;
			case 2:{
				if (oexpermission.getExecutePermission()!=null)
				{
					OEXPermissionConstraint oexconstraint=oexpermission.getExecutePermission().getConstraint();
					if (oexconstraint==null) return true;
					ODDDateTime date=oexconstraint.getDateTime();
					ODDOfflineAllowed allowd=oexconstraint.getOfflineAllowed();
					if (date!=null && allowd!=null)
						return checkTime(con,date,curtime,allowd);
					
				}
			}
			break;
			case 3:
			{
				if (oexpermission.getPrintPermission()!=null)
				{
					OEXPermissionConstraint oexconstraint=oexpermission.getPrintPermission().getConstraint();
					if (oexconstraint==null) return true;
					ODDDateTime date=oexconstraint.getDateTime();
					ODDOfflineAllowed allowd=oexconstraint.getOfflineAllowed();
					if (date!=null && allowd!=null)
						return checkTime(con,date,curtime,allowd);
					
				}
			}
			break;
			case 4:
			{
				if (oexpermission.getExportPermission()!=null)
				{
					OEXPermissionConstraint oexconstraint=oexpermission.getExportPermission().getConstraint();
					if (oexconstraint==null) return true;
					ODDDateTime date=oexconstraint.getDateTime();
					ODDOfflineAllowed allowd=oexconstraint.getOfflineAllowed();
					if (date!=null && allowd!=null)
						return checkTime(con,date,curtime,allowd);
					
				}
			}
			
		}
		return true;
	}
	/**
	 * Unlike the time check, an absent permission or context denies here. The result is true only
	 * when some non-null UID in the chosen permission's context equals uid exactly, case included;
	 * an unknown type gives false.
	 */
	public boolean allow(String uid,int type)
	{
		switch(type)
		{
			case 0:{// Display
				if (oexpermission.getDisPlayPermission()==null) return false;
				if (oexpermission.getDisPlayPermission().getContext()==null) return false;
				Vector<ODDUID> ids=oexpermission.getDisPlayPermission().getContext().getUIDs();
				for (int i=0;i<ids.size();i++)
				{
					if (ids.get(i)==null) continue;
					if (ids.get(i).get().compareTo(uid)==0) return true;
				}
			}
			break;
			case 1:
			{//Play
				if (oexpermission.getPlayPermission()==null) return false;
				if (oexpermission.getPlayPermission().getContext()==null) return false;
				Vector<ODDUID> ids=oexpermission.getPlayPermission().getContext().getUIDs();
				for (int i=0;i<ids.size();i++)
				{
					if (ids.get(i)==null) continue;
					if (ids.get(i).get().compareTo(uid)==0) return true;
				}					
			}
			break;
			case 2:
			{
				//Execute
				if (oexpermission.getExecutePermission()==null) return false;
				if (oexpermission.getExecutePermission().getContext()==null) return false;
				Vector<ODDUID> ids=oexpermission.getExecutePermission().getContext().getUIDs();
				for (int i=0;i<ids.size();i++)
				{
					if (ids.get(i)==null) continue;
					if (ids.get(i).get().compareTo(uid)==0) return true;
				}
			}
			break;
			case 3:{
				//Print
				if (oexpermission.getPrintPermission()==null) return false;
				if (oexpermission.getPrintPermission().getContext()==null) return false;
				Vector<ODDUID> ids=oexpermission.getPrintPermission().getContext().getUIDs();
				for (int i=0;i<ids.size();i++)
				{
					if (ids.get(i)==null) continue;
					if (ids.get(i).get().compareTo(uid)==0) return true;
				}
			}
			break;
			case 4:{
				//Export
				if (oexpermission.getExportPermission()==null) return false;
				if (oexpermission.getExportPermission().getContext()==null) return false;
				Vector<ODDUID> ids=oexpermission.getExportPermission().getContext().getUIDs();
				for (int i=0;i<ids.size();i++)
				{
					if (ids.get(i)==null) continue;
					if (ids.get(i).get().compareTo(uid)==0) return true;
				}
			}
		}
		return false;
	}

}
