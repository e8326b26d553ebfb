/*
 * Bundles one OTDR test result: a list of ODTRChartDTO entries, a list of OTDRTableDTO rows, an
 * int linkType and a double distance. All four are set by the constructor and exposed by plain
 * getters and setters.
 */
package com.dalrevex.sdk.pojo.otdr;

import java.util.List;

public class TestOTDRResultInfo {
    private List<ODTRChartDTO> chartList;
    private List<OTDRTableDTO> tableList;
    private int linkType;
    private double distance;

    /**
     * The list references are stored as given, so later changes to the caller's lists show through
     * getChartList and getTableList.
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
