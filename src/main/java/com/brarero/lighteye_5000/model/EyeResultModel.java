/*
 * Groups the events found for one wavelength with an event count. The count and the list are set
 * separately, and nothing keeps eventNum equal to the list's size.
 */
package com.brarero.lighteye_5000.model;

import java.util.List;

public class EyeResultModel {

    // 波长
    private String waveLength;

    public String getWaveLength() {
        return waveLength;
    }

    public void setWaveLength(String waveLength) {
        this.waveLength = waveLength;
    }

    //事件个数
    private int eventNum;
    //事件列表
    private List<EyeEvent> eventsList;

    public int getEventNum() {
        return eventNum;
    }

    public void setEventNum(int eventNum) {
        this.eventNum = eventNum;
    }

    public List<EyeEvent> getEventsList() {
        return eventsList;
    }

    public void setEventsList(List<EyeEvent> eventsList) {
        this.eventsList = eventsList;
    }
}
