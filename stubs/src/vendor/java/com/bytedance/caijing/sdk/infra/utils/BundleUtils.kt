// Stand-in for the payment infra SDK's com.bytedance.caijing.sdk.infra.utils.BundleUtils: map <-> Bundle for the
// event parameters CJContext carries through intents.
package com.bytedance.caijing.sdk.infra.utils

import android.os.Bundle
import java.io.Serializable

object BundleUtils {
    @JvmStatic
    fun bundleToMap(bundle: Bundle?): MutableMap<String, Any> {
        val map = HashMap<String, Any>()
        bundle?.keySet()?.forEach { key -> @Suppress("DEPRECATION") bundle.get(key)?.let { map[key] = it } }
        return map
    }

    @JvmStatic
    fun mapToBundle(map: Map<String, Any>?): Bundle = Bundle().apply {
        map?.forEach { (key, value) ->
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Boolean -> putBoolean(key, value)
                is Double -> putDouble(key, value)
                is Float -> putFloat(key, value)
                is Serializable -> putSerializable(key, value)
                else -> putString(key, value.toString())
            }
        }
    }
}
