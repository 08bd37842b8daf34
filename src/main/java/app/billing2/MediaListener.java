package app.billing2;

import java.util.List;
import java.util.Map;

/**
 * Callbacks for media loading, toggling and cancelling, each given the bridge that raised it.
 */
public interface MediaListener {
    void onItemsLoaded(BaseBillingBridge activity, List list);

    void onMapChanged(BaseBillingBridge activity, Map map);

    void onMapLoaded(BaseBillingBridge activity, Map map);

    void onCancel(BaseBillingBridge activity);

    void onToggle(BaseBillingBridge activity, boolean isVisible);
}
