/*
 * Gson-mapped profile text for a psychic, made of free-text strings plus a list of Speciality
 * entries.
 */
package com.aldevel.mypsychic.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Description implements Serializable {
    @SerializedName("details")
    private String details;
    @SerializedName("style")
    private String style;
    @SerializedName("specialist")
    private String specialist;
    @SerializedName("readingTools")
    private String readingTools;
    @SerializedName("areasOfSpeciality")
    private List<Speciality> areasOfSpeciality = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so edits by callers change this Description.
     */
    public List<Speciality> getAreasOfSpeciality() {
        return areasOfSpeciality;
    }

    public void setAreasOfSpeciality(List<Speciality> areasOfSpeciality) {
        this.areasOfSpeciality = areasOfSpeciality;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSpecialist() {
        return specialist;
    }

    public void setSpecialist(String specialist) {
        this.specialist = specialist;
    }

    public String getReadingTools() {
        return readingTools;
    }

    public void setReadingTools(String readingTools) {
        this.readingTools = readingTools;
    }
}
