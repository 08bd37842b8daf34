package app.billing2;

/**
 * Callbacks for a failed query, retrying, picking a purchase, and reporting a result.
 */
public interface ActionListener {
    default void onError() { MasterListenerDefaults.INSTANCE.onDestroyed(this); }

    default void onResult(boolean isSuccess, String result) { MasterListenerDefaults.INSTANCE.onSkuReset(this, isSuccess, result); }

    default void onRetry() { MasterListenerDefaults.INSTANCE.onCreated(this); }

    default void onSelected(BillingMaster purchase) { MasterListenerDefaults.INSTANCE.onMasterAttached(this, purchase); }
}
