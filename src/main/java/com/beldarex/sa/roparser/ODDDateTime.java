/*
 * Holds a validity window as start and end wrappers, each holding a raw date string that is not
 * parsed.
 */
package com.beldarex.sa.roparser;

public class ODDDateTime {
	private	ODDStart 			start;
	private	ODDEnd				end;
	
	public ODDDateTime(ODDStart start, ODDEnd end){
		this.start = start;
		this.end = end;
	}
	
	public	ODDStart		getStartTime()	{ return	start;	}
	public	ODDEnd			getEndTime()	{ return end;		}
}
