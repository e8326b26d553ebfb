/*
 * Plain holder of a version code and an update type, both kept as strings with no parsing or
 * checks.
 */
package com.brarero.otdr;

public class Version {
    private String code;
    private String updatetype;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUpdatetype() {
        return updatetype;
    }

    public void setUpdatetype(String updatetype) {
        this.updatetype = updatetype;
    }
}
