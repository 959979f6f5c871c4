/*
 * Read-only tree of the consent answer: data holds the EEA flag and an account with the policy
 * address, and requestConsent keeps the answer only when data is present.
 */
package com.common.module.model;

/**
 * Answer of the consent server's privacy-policy call: whether the user is in the EEA, and the
 * privacy policy's address.
 */
public class Consent {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean isEea;
        private Account account;

        public boolean isEea() {
            return isEea;
        }

        public Account getAccount() {
            return account;
        }
    }

    public static class Account {
        private String urlPp;

        public String getUrlPp() {
            return urlPp;
        }
    }
}
