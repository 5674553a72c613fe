// Stand-in for Play Billing's pending purchases parameters; the stand-in makes no pending purchase.
package com.android.billingclient.api;

public class PendingPurchasesParams {
    public static final class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
