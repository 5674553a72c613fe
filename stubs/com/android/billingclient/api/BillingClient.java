// Stand-in for Play Billing's client and the Play Store's billing service: products come from catalog.properties, and a purchase flow ends unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        /**
         * The params are ignored in this stub; Play Billing uses them to allow pending purchases.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return client;
        }
    }

    private static boolean nextFlowPaid;

    private PurchasesUpdatedListener listener;
    private final Set<String> unconsumedTokens = new HashSet<>();

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the next purchase flow ends paid instead of cancelled. */
    public static void setNextFlowPaid(boolean paid) {
        nextFlowPaid = paid;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Reports OK before returning; Play Billing connects to the Play Store service and calls
        // back later.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /** Answers with the catalog's products that match both id and type; the others are left out. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        Properties catalog = new Properties();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalog.properties")) {
            catalog.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("catalog.properties is unreadable", e);
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // each entry: id=type currency price
            String[] entry = catalog.getProperty(product.productId, "").split(" ");
            if (entry.length == 3 && entry[0].equals(product.productType)) {
                found.add(new ProductDetails(product.productId, entry[0], entry[1], entry[2]));
            }
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), new QueryProductDetailsResult(found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult started = new BillingResult(BillingResponseCode.OK);
        if (!nextFlowPaid) {
            // The listener runs before launchBillingFlow returns; Play Billing shows purchase UI
            // and reports after the user acts.
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            return started;
        }
        // The flag is one-shot and static, so it is shared by every client in the process.
        nextFlowPaid = false;
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        String token = UUID.randomUUID().toString();
        String json = new JSONObject(Map.of("productId", productId, "purchaseToken", token)).toString();
        unconsumedTokens.add(token);
        listener.onPurchasesUpdated(started, Collections.singletonList(new Purchase(productId, token, json, sign(json))));
        return started;
    }

    /** The stand-in holds no signing key: the signature is an unkeyed SHA-256 digest of the JSON, in Base64. */
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes());
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int code = unconsumedTokens.remove(params.purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        listener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
    }
}
