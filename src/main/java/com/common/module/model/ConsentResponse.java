package com.common.module.model;

/**
 * Answer of the consent server to a posted ads choice; the app reads nothing from it.
 */
public class ConsentResponse {
}
