/*
 * Typed int wrapper filled from a plain_length element by MetaDataParser.
 */
package com.beldarex.sa.metadata.basicmetadata;

public class PlainLength extends IntData {

    public PlainLength(int val) {
        super(val);
    }
}
