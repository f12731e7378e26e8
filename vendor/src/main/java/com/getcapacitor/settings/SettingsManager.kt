package com.getcapacitor.settings

import org.json.JSONObject

/**
 * 设置管理器：普通配置 | Pai 配置
 */
object SettingsManager {

    /**
     * Pai 配置。
     */
    @JvmStatic
    var paiConfigJson: JSONObject? = null
        private set

    /**
     * Volatile so readers on other threads see the object swapped in by updateSettings.
     */
    @Volatile
    private var settings: JSONObject = JSONObject()

    /**
     * 当未能从 settings 中获取到域名时，使用本默认域名。
     */
    val DEFAULT_SAFE_DOMAIN = listOf(
        "pre-mobile.app.example",
        "dev.site.example",
        "site.example",
        "blockwise-boe.corp.example",
        "chux-qr-boe.corp.example",
    )

    /**
     * 扫码安全域名。
     */
    @JvmStatic
    var safeDomains: List<String> = DEFAULT_SAFE_DOMAIN
        private set

    /**
     * 更新整个 settings。
     *
     * @param settingsJson 整个 settings 的 json 内容。
     */
    @JvmStatic
    fun updateSettings(settingsJson: String?) {
        // Null input returns early and keeps the old settings; malformed JSON is only logged and
        // also keeps them.
        try {
            // settings changes only after parsing succeeds, then the Pai fields are recomputed
            // from the new object.
            settings = JSONObject(settingsJson ?: return)
            parsePaiConfig()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun parsePaiConfig() {
        // A missing pai_config makes this null and resets safeDomains to the defaults.
        paiConfigJson = settings.optJSONObject("pai_config")

        // 解析域名信息
        safeDomains = (
            paiConfigJson
                ?.optJSONArray("qr_scan_safe_domains")
                ?.let { jsonArray ->
                    buildList {
                        // An empty array yields an empty list rather than the defaults.
                        for (i in 0 until jsonArray.length()) {
                            add(jsonArray.getString(i))
                        }
                    }
                }
                ?: DEFAULT_SAFE_DOMAIN
            )
    }

    /**
     * 获取普通配置之 String 类型。
     *
     * @param key 配置 Key
     * @param defaultValue 默认值
     *
     * @return 被请求的值
     */
    @JvmStatic
    fun getString(key: String?, defaultValue: String): String = settings.optString(key, defaultValue)

    /**
     * 获取普通配置之 Int 类型。
     *
     * @param key 配置 Key
     * @param defaultValue 默认值
     *
     * @return 被请求的值
     */
    @JvmStatic
    fun getInt(key: String?, defaultValue: Int): Int = settings.optInt(key, defaultValue)

    /**
     * 获取普通配置之 Boolean 类型。
     *
     * @param key 配置 Key
     * @param defaultValue 默认值
     *
     * @return 被请求的值
     */
    @JvmStatic
    fun getBoolean(key: String?, defaultValue: Boolean): Boolean = settings.optBoolean(key, defaultValue)

    /**
     * 获取普通配置之 JSONObject 类型。
     *
     * @param key 配置 Key
     *
     * @return 被请求的值
     */
    @JvmStatic
    fun getJSONObject(key: String?): JSONObject? = settings.optJSONObject(key)
}
