/*
 * A download Mission that also carries an id, a title, an image, a date and a note that serves as
 * the English title, for storage by DownloadRecordTable and for display.
 */
package com.pelridor.maharintl.downloadmanager;

import zlc.season.rxdownload3.core.Mission;

public class DownloadRecord extends Mission {
    /**
     * Fields default to empty strings, so getters return null only when a null argument was
     * passed.
     */
    private String image = "";
    private String extraInfo = "";
    String title = "";
    String note = "";
    String id = "";
    String date = "";

    public DownloadRecord(String tag, String id, String title, String image, String date) {
        super(tag);
        this.id = id;
        this.title = title;
        this.image = image;
        this.date = date;
        this.note = note;
    }

    /**
     * Copies the base mission, such as one loaded from the database; note stays empty here.
     */
    public DownloadRecord(Mission record, String id, String title, String image, String date) {
        super(record);
        this.image = image;
        this.title = title;
        this.id = id;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    /**
     * The English title, kept in the note field.
     */
    public String getTitleEn() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
