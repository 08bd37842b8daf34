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
     * Mask 2 marks defValue as omitted. ConfigJson's own default applies, not the 0 passed here.
     */
    public final int getNewestAppVersion() {
        return ConfigJson.getIntValue$default(this, "newest_app_version", 0, 2, null);
    }

    public final int getUpdateMode() {
        return ConfigJson.getIntValue$default(this, "update_mode", 0, 2, null);
    }
}
