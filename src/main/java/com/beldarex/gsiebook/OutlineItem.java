/*
 * Holds one outline entry, a title and a page number, that can be sent between Android components
 * as a Parcel or written with Java serialization.
 */
package com.beldarex.gsiebook;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OutlineItem implements Parcelable, Serializable {
    private static final long serialVersionUID = 3941489327377478724L;
    public String title;
    public int page;

    OutlineItem(String title, int pageno) {
        this.title = title;
        this.page = pageno;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, string then int; changing only
     * one side garbles every item.
     */
    public void readFromParcel(Parcel source) {
        this.title = source.readString();
        this.page = source.readInt();
    }

    /**
     * Parcelable needs this creator; it rebuilds items through the private Parcel constructor.
     */
    public static final Parcelable.Creator<OutlineItem> CREATOR = new Parcelable.Creator<OutlineItem>() {
        public OutlineItem createFromParcel(Parcel source) {
            return new OutlineItem(source);
        }

        public OutlineItem[] newArray(int size) {
            return new OutlineItem[size];
        }
    };

    private OutlineItem(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.page);
    }

    @Override
    public String toString() {
        return "OutlineItem=>[" +
                ", title=" + this.title + ", page=" + this.page + "]";
    }
}
