/*
 * Holds one row of an OTDR event table as six text fields. The constructor fills all six, and each
 * has its own getter and setter, with no parsing or checking of the strings.
 */
package com.dalrevex.sdk.pojo.otdr;

public class OTDRTableDTO {
    private String nomber;
    private String type;
    private String distance;
    private String loss;
    private String relflect;
    private String tLoss;

    /**
     * The arguments are stored in the order given, so callers must pass nomber, type, distance,
     * loss, relflect and tLoss positionally.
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

    /**
     * The getter and setter names add a prefix to the field name tLoss as it stands, giving
     * gettLoss and settLoss.
     */
    public String gettLoss() {
        return tLoss;
    }

    public void settLoss(String tLoss) {
        this.tLoss = tLoss;
    }
}
