package com.common.module.model;

/**
 * Answer of the consent server to a posted ads choice.
 */
public class ConsentResponse {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
