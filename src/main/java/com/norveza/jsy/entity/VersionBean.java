/*
 * Holds the published version, its update notes and the force flag; the fields have getters only,
 * and nothing shown here sets them.
 */
package com.norveza.jsy.entity;

/**
 * The app version that the server publishes.
 */
public class VersionBean {
    private String version;
    private String updateContent;
    private boolean forceUpdate;

    public String getVersion() {
        return version;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
