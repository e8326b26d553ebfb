package com.brarero.otdr_5000.model.upgrade;

/**
 * One firmware package of the upgrade list ("item" element of its XML).
 */
public class FirmwareInfo {
    private String name;
    private String nameEn;
    private String type;
    private String desc;
    private String url;
    private String url1;
    private String log;
    private String logEn;
    private String md5;
    private String filename;
    private String filename1;

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setLogEn(String logEn) {
        this.logEn = logEn;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilename1(String filename1) {
        this.filename1 = filename1;
    }
}
