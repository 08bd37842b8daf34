/*
 * Singleton lookup for ad settings: integer and string values are read through ConfigJson from the
 * source string that RemoteConfigManager.getAdsConfig() returns, and each named getter supplies
 * its own default for its key. The three ad unit id getters do not read this config at all.
 */
package app.config;

import app.core.BaseApplication;

public final class AdConfig implements RemoteConfig {
    public static final AdConfig INSTANCE = new AdConfig();

    private AdConfig() {
    }

    @Override
    public int getIntConfig(String key, int defValue) {
        return ConfigJson.getIntValue(this, key, defValue);
    }

    @Override
    public String getConfigSource() {
        return RemoteConfigManager.INSTANCE.getAdsConfig();
    }

    /**
     * A signed-in user gets one fixed id; anyone else gets a different fixed string. The banner
     * and interstitial getters below follow the same rule.
     */
    public final String getRewardAdUnitId() {
        if (BaseApplication.Companion.getInstance().isSignedIn()) {
            return "ca-app-pub-3940256099942544/6300978111";
        }
        return "YOUR_AD_UNIT_ID_1";
    }

    public final String getBannerAdUnitId() {
        if (BaseApplication.Companion.getInstance().isSignedIn()) {
            return "ca-app-pub-3940256099942544/8691691433";
        }
        return "YOUR_AD_UNIT_ID_2";
    }

    public final String getInterstitialAdUnitId() {
        if (BaseApplication.Companion.getInstance().isSignedIn()) {
            return "ca-app-pub-3940256099942544/2247696110";
        }
        return "YOUR_AD_UNIT_ID_3";
    }

    public String getStringConfig(String key, String defValue) {
        return ConfigJson.getStringValue(this, key, defValue);
    }

    /**
     * The slot getters pass "ABC", or "A" for native slots, to ConfigJson as the value to use by
     * default.
     */
    public final String getBannerSlots() {
        return getStringConfig("ad_banner_slots", "ABC");
    }

    /**
     * 15 is handed to ConfigJson as the default gap.
     */
    public final int getInterstitialGap() {
        return getIntConfig("ad_inter_gap", 15);
    }

    public final String getInterstitialSlots() {
        return getStringConfig("ad_inter_slots", "ABC");
    }

    public final String getNativeSlots() {
        return getStringConfig("ad_native_slots", "A");
    }

    public final int getUmpMode() {
        return getIntConfig("ad_ump_mode", 1);
    }

}
