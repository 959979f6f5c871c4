/*
 * Plain holder for one house ad, exposing the logo and name read from the ads data.
 */
package com.common.module.model;

/**
 * One house ad: the advertised app's logo and name.
 */
public class AdsOfThisCategory {
    private String appLogo;
    private String appName;

    public String getAppLogo() {
        return appLogo;
    }

    public String getAppName() {
        return appName;
    }
}
