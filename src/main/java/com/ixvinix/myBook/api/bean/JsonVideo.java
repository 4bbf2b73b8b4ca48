/*
 * A JavaBean of private fields with a getter and setter for each; nothing here checks or converts
 * a value. Reference is a nested static holder of one type string. Getters return stored objects
 * as they are, so a caller that changes the list from getRelationVideos changes this video too.
 */
package com.ixvinix.mybook.api.bean;

import java.util.List;

/**
 * A video of a monthly service. Fields missing from the response stay null; isAdult stays false.
 */
public class JsonVideo {
    private String videoId;
    private String videoName;
    private String description;
    private String publisher;
    private String author;
    private String publishDate;
    /**
     * Dates are kept as strings; nothing here parses or compares them.
     */
    private String onDate;
    private String offDate;
    private String modifiedDate;
    private String sourceUrl;
    /**
     * Its accessors are named isAdult and setAdult, so bean introspection sees a property called
     * adult while the field is named isAdult.
     */
    private boolean isAdult;
    private Reference reference;
    /**
     * Null until set; the getter returns whatever was stored, null included.
     */
    private List<JsonRelationVideo> relationVideos;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getOnDate() {
        return onDate;
    }

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public String getOffDate() {
        return offDate;
    }

    public void setOffDate(String offDate) {
        this.offDate = offDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public boolean isAdult() {
        return isAdult;
    }

    /**
     * The parameter adult is written to the field isAdult.
     */
    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public Reference getReference() {
        return reference;
    }

    public void setReference(Reference reference) {
        this.reference = reference;
    }

    public List<JsonRelationVideo> getRelationVideos() {
        // Returns the stored list itself, not a copy.
        return relationVideos;
    }

    public void setRelationVideos(List<JsonRelationVideo> relationVideos) {
        this.relationVideos = relationVideos;
    }

    /**
     * What the video belongs to; only its type is read.
     */
    public static class Reference {
        /**
         * Null until set.
         */
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
