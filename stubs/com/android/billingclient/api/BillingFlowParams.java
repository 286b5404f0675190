package com.android.billingclient.api;

/** Stand-in for Play Billing 1.x (see BillingClient): what a purchase flow is for. */
public class BillingFlowParams {
    private String mSku;
    private String mSkuType;

    public String getSku() {
        return mSku;
    }

    public String getSkuType() {
        return mSkuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        /**
         * Drops the account id, which the library's builder keeps for the flow; setOldSku below
         * drops its SKU the same way.
         */
        public Builder setAccountId(String accountId) {
            return this;
        }

        public Builder setSku(String sku) {
            mParams.mSku = sku;
            return this;
        }

        public Builder setType(String type) {
            mParams.mSkuType = type;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
