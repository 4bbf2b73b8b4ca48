/*
 * Pairs a Bitmap with a kind ID, its Tile and an index; setBitmap replaces all four at once, so
 * one instance can be reused.
 */
package com.beldarex.gsiebook.lib;

import android.graphics.Bitmap;

public class PageBitmap {
	/**
	 * The three kinds are distinct powers of ten; the no-argument constructor leaves kind 0, which
	 * matches none of them.
	 */
	public static final int TileKind_Small = 1000;
	public static final int TileKind_Smaller = 100;
	public static final int TileKind_LastPage = 10;
	
	private int iBKindID;
	private Bitmap iBitmap;
	private Tile iTile;
	private int index;
	
	public PageBitmap() {
		iBKindID = 0;
		iBitmap = null;
		iTile = null;
		index = 0;
	}
	
	public PageBitmap(Bitmap aBitmap, int aBKindID, Tile aTile, int aIndex) {
		iBitmap = aBitmap;
		iBKindID = aBKindID;
		iTile = aTile;
		index = aIndex;
	}

	public void setBitmap(Bitmap aBitmap, int aBKindID, Tile aTile, int aIndex) {
		iBitmap = aBitmap;
		iBKindID = aBKindID;
		iTile = aTile;
		index = aIndex;
	}

	public int getKindID() {
		return iBKindID;
	}

	public Bitmap getBitmap() {
		return iBitmap;
	}

	public Tile getTile() {
		return iTile;
	}

	public int getIndex() {
		return index;
	}
}
