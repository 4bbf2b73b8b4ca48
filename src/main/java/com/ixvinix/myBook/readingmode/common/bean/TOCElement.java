/*
 * Represents one table-of-contents entry with a nesting level, title, content, image, page and
 * child entries, so subTocList can build a whole tree. The entry is Parcelable: writeToParcel and
 * readFromParcel must keep the same field order, and children travel recursively through CREATOR.
 */
package com.ixvinix.myBook.readingmode.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class TOCElement implements Parcelable {
    private int level;
    private String title;
    private String content;
    private String imgUrl;
    private int imgResId;
    private int page;
    private List<TOCElement> subTocList;

    /**
     * Used by CREATOR to restore an entry; every field comes from readFromParcel.
     */
    protected TOCElement(Parcel in) {
        readFromParcel(in);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<TOCElement> getSubTocList() {
        return subTocList;
    }

    public void setSubTocList(List<TOCElement> subTocList) {
        this.subTocList = subTocList;
    }

    public TOCElement(int level, String title) {
        this.level = level;
        this.title = title;
    }

    public TOCElement(int level, String title, String imgUrl) {
        this.level = level;
        this.title = title;
        this.imgUrl = (!TextUtils.isEmpty(imgUrl)) ? imgUrl.replace("http://", "https://") : imgUrl;
    }

    @Override
    public String toString() {
        return "TOCElement{" +
            "level=" + level +
            ", title='" + title + '\'' +
            ", content='" + content + '\'' +
            ", imgUrl='" + imgUrl + '\'' +
            ", imgResId=" + imgResId +
            ", page=" + page +
            ", subTocList=" + subTocList +
            '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imgUrl);
        dest.writeInt(imgResId);
        dest.writeInt(page);
        // A null subTocList is written as a -1 marker, so it reads back as null rather than as an
        // empty list.
        dest.writeTypedList(subTocList);
    }

    /**
     * Must read fields in exactly the order writeToParcel wrote them; a mismatch shifts every
     * later value. Because the method is public, it can also reload an existing instance in place.
     */
    public void readFromParcel(Parcel in) {
        this.level = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.imgUrl = in.readString();
        this.imgResId = in.readInt();
        this.page = in.readInt();
        this.subTocList = in.createTypedArrayList(TOCElement.CREATOR);
    }

    /**
     * Required by Parcelable to rebuild entries. readFromParcel passes it to createTypedArrayList,
     * so nested children are rebuilt the same way.
     */
    public static final Creator<TOCElement> CREATOR = new Creator<TOCElement>() {
        @Override
        public TOCElement createFromParcel(Parcel in) {
            return new TOCElement(in);
        }

        @Override
        public TOCElement[] newArray(int size) {
            return new TOCElement[size];
        }
    };
}
