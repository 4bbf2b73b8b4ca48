/*
 * Holds an int set once in the constructor; ContainerIndex and PlainLength extend it.
 */
package com.beldarex.sa.metadata.basicmetadata;

public class IntData {
	private int mVal;
	
	public IntData(int val){
		mVal = val;
	}
	
	public int get(){
		return mVal;
	}
}
