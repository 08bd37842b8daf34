package app.billing2;

/**
 * Callbacks for finishing, retrying, picking a purchase, and reporting a result.
 */
public interface ActionListener {
    void onFinish();

    void onResult(boolean isSuccess, String result);

    void onRetry();

    void onSelected(BillingMaster purchase);
}
