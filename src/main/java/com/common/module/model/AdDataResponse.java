/*
 * Holds the house-ads server answer, which loadAd writes back out as JSON and checks for a status
 * change.
 */
package com.common.module.model;

/**
 * Answer of the house-ads server; changeStatus is set when the app's status has changed.
 */
public class AdDataResponse {
    private ChangeStatus changeStatus;

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }
}
