/*
 * String wrapper for the album's type element, read by MetaDataParser.
 */
package com.beldarex.sa.metadata.basicmetadata;

public class Type extends StrData{

    public Type(String val){
        super(val);
    }
}
