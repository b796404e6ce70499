/*
 * Holds one series as eight private String values set by the constructor, with getters only. It
 * implements Serializable, and since every field is a String, the whole object serializes.
 */
package com.talrofen.mafscric.livecricket.models;

import java.io.Serializable;

public class SeriesModel implements Serializable {
    private String id;
    private String cricInfoId;
    private String title;
    private String status;
    private String imgUrl;
    /**
     * pointTableStatus is an opaque string here, and no code in this class interprets it.
     */
    private String pointTableStatus;
    private String startDate;
    private String endDate;

    public String getId() {
        return id;
    }

    public String getCricInfoId() {
        return cricInfoId;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPointTableStatus() {
        return pointTableStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * id and cricInfoId are kept as separate strings, with nothing linking them. startDate and
     * endDate are stored as text, so nothing here checks that either is a valid date or that one
     * comes before the other.
     */
    public SeriesModel(String id, String cricInfoId, String title, String status, String imgUrl, String pointTableStatus, String startDate, String endDate) {
        this.id = id;
        this.cricInfoId = cricInfoId;
        this.title = title;
        this.status = status;
        this.imgUrl = imgUrl;
        this.pointTableStatus = pointTableStatus;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
