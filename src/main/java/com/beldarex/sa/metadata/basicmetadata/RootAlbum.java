/*
 * Result of MetaDataParser.parseRootAlbum: an album type, possibly null, and its track list, which
 * is stored and returned as passed.
 */
package com.beldarex.sa.metadata.basicmetadata;

import java.util.Vector;

public class RootAlbum {

    private Type mType = null;
    private Vector<Track> mTracks = new Vector<Track>();

    public RootAlbum(Type type, Vector<Track> tracks){
        mType = type;
        mTracks = tracks;
    }

    public Type getType() {
        return mType;
    }

    public Vector<Track> getTracks() {
        return mTracks;
    }


}
