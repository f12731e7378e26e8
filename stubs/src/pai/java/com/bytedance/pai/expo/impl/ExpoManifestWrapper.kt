// Stand-in for the PAI SDK's Expo manifest wrapper (com.bytedance.pai.expo.impl.ExpoManifestWrapper): a loaded app's
// manifest with the URL it was opened from; name, icon and host address read from the manifest's extra.expoClient;
// stored as JSON ({"originUrl", "manifest"}), and text that does not parse gives null.
package com.bytedance.pai.expo.impl

import com.bytedance.pai.expo.api.bean.IManifestWrapper
import expo.modules.manifests.core.Manifest
import org.json.JSONObject

class ExpoManifestWrapper(
    @get:JvmName("originUrlValue") val originUrl: String?,
    val manifest: Manifest?,
) : IManifestWrapper {
    @get:JvmName("hostUriValue")
    val hostUri: String?
        get() = manifest?.hostUri

    override fun getHostUri(): String? = hostUri

    override fun getOriginUrl(): String? = originUrl

    override fun getName(): String? = expoClient()?.optString("name")?.ifEmpty { null }

    override fun getIconUrl(): String? = expoClient()?.optString("iconUrl")?.ifEmpty { null }

    private fun expoClient(): JSONObject? = manifest?.rawJson?.optJSONObject("extra")?.optJSONObject("expoClient")

    fun toJsonString(): String = JSONObject().put("originUrl", originUrl).put("manifest", manifest?.rawJson).toString()

    companion object {
        fun fromJsonString(text: String): ExpoManifestWrapper? = runCatching {
            val json = JSONObject(text)
            ExpoManifestWrapper(json.optString("originUrl").ifEmpty { null }, json.optJSONObject("manifest")?.let(::Manifest))
        }.getOrNull()
    }
}
