/*
 * Typed int wrapper filled from a container_index element by MetaDataParser.
 */
package com.beldarex.sa.metadata.basicmetadata;

public class ContainerIndex extends IntData {

    public ContainerIndex(int val) {
        super(val);
    }
}
