/*
 * Singleton lookup for app-update settings, read through ConfigJson from the string that
 * RemoteConfigManager.getAppConfig() returns.
 */
package app.config;

public final class AppUpdateConfig implements RemoteConfig {
    public static final AppUpdateConfig INSTANCE = new AppUpdateConfig();

    private AppUpdateConfig() {
    }

    @Override
    public int getIntConfig(String key, int defValue) {
        return ConfigJson.getIntValue(this, key, defValue);
    }

    @Override
    public String getConfigSource() {
        return RemoteConfigManager.INSTANCE.getAppConfig();
    }

    /**
     * A missing key gives 0, ConfigJson's own default.
     */
    public final int getNewestAppVersion() {
        return ConfigJson.getIntValue(this, "newest_app_version", 0);
    }

    /**
     * Like getNewestAppVersion, this calls ConfigJson directly rather than going through
     * getIntConfig, with the same result and 0 as the default.
     */
    public final int getUpdateMode() {
        return ConfigJson.getIntValue(this, "update_mode", 0);
    }
}
