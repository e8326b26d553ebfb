/*
 * Groups a wave length label, an event count and a list of EyeEvent. The count is a separate field
 * and is never derived from or checked against the list size.
 */
package com.brarero.lighteye.model;

import java.util.List;

public class EyeResultModel {

    private String waveLength;
    private int eventNum;
    private List<EyeEvent> eventsList;

    public String getWaveLength() {
        return waveLength;
    }

    public void setWaveLength(String waveLength) {
        this.waveLength = waveLength;
    }

    public int getEventNum() {
        return eventNum;
    }

    public void setEventNum(int eventNum) {
        this.eventNum = eventNum;
    }

    public List<EyeEvent> getEventsList() {
        return eventsList;
    }

    /**
     * Stores the list reference as given; a null list is accepted.
     */
    public void setEventsList(List<EyeEvent> eventsList) {
        this.eventsList = eventsList;
    }

}
