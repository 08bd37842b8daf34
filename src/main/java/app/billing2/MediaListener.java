/*
 * Callback interface through which a BaseBillingBridge reports loaded product details, a loaded
 * and a changed map of purchases keyed by string, a cancel, and a visibility toggle.
 */
package app.billing2;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import java.util.List;
import java.util.Map;

public interface MediaListener {
    void onItemsLoaded(BaseBillingBridge activity, List<ProductDetails> list);

    void onMapChanged(BaseBillingBridge activity, Map<String, Purchase> map);

    void onMapLoaded(BaseBillingBridge activity, Map<String, Purchase> map);

    void onCancel(BaseBillingBridge activity);

    void onToggle(BaseBillingBridge activity, boolean isVisible);
}
