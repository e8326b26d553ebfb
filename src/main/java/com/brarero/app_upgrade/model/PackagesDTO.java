package com.brarero.app_upgrade.model;

/**
 * One package that the update server offers; buildVersion is the version code as a string of
 * digits.
 */
public class PackagesDTO {
    private String id;
    private String version;
    private String buildVersion;
    private CurrentPackageDTO currentPackage;

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public CurrentPackageDTO getCurrentPackage() {
        return currentPackage;
    }

    public static class CurrentPackageDTO {
        private String downloadURL;

        public String getDownloadURL() {
            return downloadURL;
        }
    }
}
