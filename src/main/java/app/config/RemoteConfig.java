/*
 * Contract for reading an integer setting with a default from a raw config source string.
 */
package app.config;

public interface RemoteConfig {
    int getIntConfig(String key, int defValue);

    String getConfigSource();
}
