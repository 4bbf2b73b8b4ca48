/*
 * Holds a long set once in the constructor; FileLength extends it.
 */
package com.beldarex.sa.metadata.basicmetadata;

public class LongData {

    private long mVal;

    public LongData(long val){
        mVal = val;
    }

    public long get(){
        return mVal;
    }
}
