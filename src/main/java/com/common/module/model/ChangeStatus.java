/*
 * Read-only holder for the status-change notice: a logo, a description, a button text and a store
 * address, all strings that stay null when absent from the data.
 */
package com.common.module.model;

/**
 * What DemoActivity shows when the app's status has changed. buttonText may hold
 * "name##button label".
 */
public class ChangeStatus {
    private String appLogo;
    private String description;
    private String buttonText;
    private String playStoreUrl;

    public String getAppLogo() {
        return appLogo;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
