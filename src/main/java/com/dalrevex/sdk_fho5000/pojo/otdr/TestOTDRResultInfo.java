/*
 * Groups one OTDR result: the chart points, the event table rows, a link type code and a distance,
 * set through the constructor or the setters.
 */
package com.dalrevex.sdk_fho5000.pojo.otdr;

import java.util.List;

public class TestOTDRResultInfo {
    private double distance;
    private int linkType;
    private List<ODTRChartDTO> chartList;
    private List<OTDRTableDTO> tableList;

    /**
     * The constructor order (chartList, tableList, linkType, distance) differs from the field
     * order, and the lists are stored as references, so later changes to the caller's lists show
     * through the getters.
     */
    public TestOTDRResultInfo(List<ODTRChartDTO> chartList, List<OTDRTableDTO> tableList, int linkType, double distance) {
        this.chartList = chartList;
        this.tableList = tableList;
        this.linkType = linkType;
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public List<ODTRChartDTO> getChartList() {
        return chartList;
    }

    public void setChartList(List<ODTRChartDTO> chartList) {
        this.chartList = chartList;
    }

    public List<OTDRTableDTO> getTableList() {
        return tableList;
    }

    public void setTableList(List<OTDRTableDTO> tableList) {
        this.tableList = tableList;
    }
}
