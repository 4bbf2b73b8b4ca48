/*
 * Holds the five per-action permissions, any of which may be null. OEXConstraint reads them by
 * action type: 0 display, 1 play, 2 execute, 3 print, 4 export. A null permission lets the time
 * check pass but makes the UID check fail.
 */
package com.beldarex.sa.roparser;

public class OEXPermission {
	private ODDPlayPermission playp;
	private ODDDisPlayPermission displayp;
	private ODDExecutePermission executep;
	private ODDPrintPermission printp;
	private ODDExportPermission exportp;
	/**
	 * The arguments run play, display, execute, print, export, which is not the order of
	 * OEXConstraint's type numbers.
	 */
	public OEXPermission(ODDPlayPermission playpre,ODDDisPlayPermission displayper,ODDExecutePermission executep2,ODDPrintPermission printpe,ODDExportPermission exportpe)
	{
		playp=playpre;
		displayp=displayper;
		executep=executep2;
		printp=printpe;
		exportp=exportpe;
	}
	public ODDPlayPermission getPlayPermission()
	{
		return playp;
	}
	public ODDDisPlayPermission getDisPlayPermission()
	{
		return displayp;
	}
	public ODDExecutePermission getExecutePermission()
	{
		return executep;
	}
	
	
	public ODDPrintPermission getPrintPermission()
	{
		return printp;
	}
	public ODDExportPermission getExportPermission()
	{
		return exportp;
	}

}
