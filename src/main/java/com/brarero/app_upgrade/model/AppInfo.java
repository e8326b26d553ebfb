package com.brarero.app_upgrade.model;

import java.util.List;

/**
 * The update server's answer: the packages it offers for this app, the newest first; null when
 * it offers none.
 */
public class AppInfo {
    private List<PackagesDTO> packages;

    public List<PackagesDTO> getPackages() {
        return packages;
    }
}
