/*
 * Parcelable record of a media player's duration, current position and status, so the state can
 * pass through a Bundle or Intent. Parcels carry three ints written and read in one fixed order;
 * CREATOR rebuilds an instance through the private Parcel constructor.
 */
package com.beldarex.gsiebook.lib;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlayState implements Parcelable {

    /**
     * Status codes are separate single bits, 2, 4 and 8, so they never overlap.
     */
    public static final int PLAYER_PLAYING = 0x0002;
    public static final int PLAYER_PAUSED = 0x0004;
    public static final int PLAYER_NOT_INIT = 0x0008;

	/**
	 * Android requires a public static CREATOR field for unparcelling; newArray only allocates
	 * nulls.
	 */
	public static final Parcelable.Creator<PlayState> CREATOR = new Parcelable.Creator<PlayState>() {
		@Override
        public PlayState createFromParcel(Parcel in) {
			return new PlayState(in);
		}

		@Override
        public PlayState[] newArray(int size) {
			return new PlayState[size];
		}
	};

	/**
	 * Default duration is 60*60*1000 = 3,600,000, and the status starts as PLAYER_NOT_INIT.
	 */
	private int duration = 60*60*1000;
	private int currentPosition = 0;
	private int playStatus = PLAYER_NOT_INIT;

	public PlayState() {
	}

	private PlayState(Parcel parcel) {
		readFromParcel(parcel);
	}

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    @Override
    public int describeContents() {
		return 0;
	}

	@Override
    public void writeToParcel(Parcel parcel, int flags) {
		// Order must stay duration, position, status to match readFromParcel.
		parcel.writeInt(duration);
		parcel.writeInt(currentPosition);
		parcel.writeInt(playStatus);
	}

	public void readFromParcel(Parcel parcel) {
		duration = parcel.readInt();
        currentPosition = parcel.readInt();
        playStatus = parcel.readInt();
	}
}
