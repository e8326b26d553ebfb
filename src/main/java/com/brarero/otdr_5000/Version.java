/*
 * Plain holder for a version code and its update type, both kept as strings that start out null
 * and are never checked.
 */
package com.brarero.otdr_5000;

public class Version
{
    private String code;
    private String updatetype;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getUpdatetype()
    {
        return updatetype;
    }

    public void setUpdatetype(String updatetype)
    {
        this.updatetype = updatetype;
    }

}
