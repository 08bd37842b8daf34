package app.storage.paths

import org.json.JSONObject

/**
 * Remote Config defaults, served until a fetch has been activated: the "ads_config" and "app_config"
 * JSON texts that AdConfig and AppUpdateConfig read, holding the values their getters fall back to.
 */
object DefaultConfig : HashMap<String, Any>() {
    init {
        put("ads_config", JSONObject()
            .put("ad_banner_slots", "ABC")
            .put("ad_inter_slots", "ABC")
            .put("ad_native_slots", "A")
            .put("ad_inter_gap", 15)
            .put("ad_ump_mode", 1)
            .toString())
        put("app_config", JSONObject()
            .put("newest_app_version", 0)
            .put("update_mode", 0)
            .toString())
    }
}
