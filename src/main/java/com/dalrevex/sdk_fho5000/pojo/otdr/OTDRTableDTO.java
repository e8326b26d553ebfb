/*
 * Holds one row of an OTDR event table as six strings, all set by the constructor and reachable
 * through plain getters and setters. Values are kept exactly as passed, with no parsing,
 * conversion or null checks, so numbers such as distance or loss stay in whatever text form the
 * producer used.
 */
package com.dalrevex.sdk_fho5000.pojo.otdr;

public class OTDRTableDTO {
    private String nomber;
    private String type;
    private String distance;
    private String loss;
    private String relflect;
    private String tLoss;

    /**
     * Every parameter is a String taken in field order, so two swapped arguments still compile
     * without complaint.
     */
    public OTDRTableDTO(String nomber, String type, String distance, String loss, String relflect, String tLoss) {
        this.nomber = nomber;
        this.type = type;
        this.distance = distance;
        this.loss = loss;
        this.relflect = relflect;
        this.tLoss = tLoss;
    }

    public String getNomber() {
        return nomber;
    }

    public void setNomber(String nomber) {
        this.nomber = nomber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLoss() {
        return loss;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

    public String getRelflect() {
        return relflect;
    }

    public void setRelflect(String relflect) {
        this.relflect = relflect;
    }

    public String gettLoss() {
        return tLoss;
    }

    public void settLoss(String tLoss) {
        this.tLoss = tLoss;
    }
}
