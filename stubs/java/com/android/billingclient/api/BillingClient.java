// Stand-in for Play Billing's BillingClient (the billing library is replaced here: there is no store on this
// host). It is a store that sells nothing: it connects, answers product queries for the ids asked (a
// subscription's period is read from its id - "year", "week", else a month - and priced by period), holds no
// purchases, and answers every purchase flow unpaid (USER_CANCELED: the flow closes without payment). Only a
// test's own call to recordPurchaseForTest puts a purchase in it. Callbacks run on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BillingClient {
    private static final List<Purchase> recordedSubs = new ArrayList<>();
    private static final List<Purchase> recordedInApp = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesListener = listener;
    }

    /**
     * The context is ignored in this stub; Play Billing's client keeps it to reach the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** A test's own call: puts a purchase of the given type ("subs" or "inapp") in the store. */
    public static synchronized void recordPurchaseForTest(String productType, Purchase purchase) {
        ("subs".equals(productType) ? recordedSubs : recordedInApp).add(purchase);
    }

    private static synchronized List<Purchase> purchasesOf(String productType) {
        return new ArrayList<>("subs".equals(productType) ? recordedSubs : recordedInApp);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup here always ends OK and onBillingServiceDisconnected is never called, while Play
     * Billing's setup can fail or lose its connection.
     */
    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        return "subscriptions".equals(feature) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Not supported: " + feature);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            main.post(() -> listener.onProductDetailsResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"),
                    new QueryProductDetailsResult(new ArrayList<>())));
            return;
        }
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            list.add(describe(p.productId, p.productType));
        }
        main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""),
                new QueryProductDetailsResult(list)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        boolean connected = ready;
        List<Purchase> owned = connected ? purchasesOf(params.productType) : new ArrayList<>();
        main.post(() -> listener.onQueryPurchasesResponse(connected ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), owned));
    }

    /** Checks the flow names an offer this store made, then closes it unpaid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult answer;
        if (!ready) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        } else if (params.productDetailsParamsList.isEmpty() || !knownOffers(params)) {
            answer = result(BillingResponseCode.DEVELOPER_ERROR, "No such product or offer");
        } else {
            answer = result(BillingResponseCode.USER_CANCELED, "No store here: the purchase flow closed unpaid");
        }
        main.post(() -> purchasesListener.onPurchasesUpdated(answer, null));
        return answer;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult answer = acknowledge(params.purchaseToken) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token");
        main.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    /** Marks the recorded purchase with this token acknowledged; false when the store holds none. */
    private static synchronized boolean acknowledge(String token) {
        for (List<Purchase> list : List.of(recordedSubs, recordedInApp)) {
            for (int i = 0; i < list.size(); i++) {
                Purchase p = list.get(i);
                if (p.getPurchaseToken().equals(token)) {
                    try {
                        String json = new org.json.JSONObject(p.getOriginalJson()).put("acknowledged", true).toString();
                        list.set(i, new Purchase(json, p.getSignature()));
                    } catch (org.json.JSONException e) {
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean knownOffers(BillingFlowParams params) {
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            ProductDetails asked = p.productDetails;
            if (asked == null) {
                return false;
            }
            ProductDetails offered = describe(asked.getProductId(), asked.getProductType());
            List<ProductDetails.SubscriptionOfferDetails> offers = offered.getSubscriptionOfferDetails();
            if (offers != null && !offers.get(0).getOfferToken().equals(p.offerToken)) {
                return false;
            }
        }
        return true;
    }

    /** The store's description of a product: subscriptions priced by their period, others at one price. */
    private static ProductDetails describe(String productId, String productType) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        if (!"subs".equals(productType)) {
            return new ProductDetails(productId, productType, null,
                    new ProductDetails.OneTimePurchaseOfferDetails(format.format(4.99)));
        }
        String id = productId.toLowerCase(Locale.ROOT);
        String period = id.contains("year") ? "P1Y" : id.contains("week") ? "P1W" : "P1M";
        double price = period.equals("P1Y") ? 19.99 : period.equals("P1W") ? 0.99 : 2.99;
        ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(format.format(price), period);
        String token = "offer-" + productId + "-" + period;
        return new ProductDetails(productId, productType, new ProductDetails.SubscriptionOfferDetails(token, phase), null);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * The pending-purchases setting is ignored here; Play Billing's build throws unless
         * pending purchases for one-time products were enabled.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Ignored in this stub, where a connection, once set up, is never lost.
         */
        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A missing listener is accepted here; Play Billing's build throws when no listener was
         * set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }
}
