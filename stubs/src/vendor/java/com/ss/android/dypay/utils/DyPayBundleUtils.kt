// Stand-in for the pay app SDK's com.ss.android.dypay.utils.DyPayBundleUtils: a map of event params as a Bundle
// (strings, numbers and booleans as they are, nested maps as bundles, anything else as its text).
package com.ss.android.dypay.utils

import android.os.Bundle

object DyPayBundleUtils {
    @JvmStatic
    fun mapToBundle(map: Map<*, *>): Bundle = Bundle().apply {
        map.forEach { (key, value) ->
            val name = key?.toString() ?: return@forEach
            when (value) {
                null -> {}
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Long -> putLong(name, value)
                is Double -> putDouble(name, value)
                is Float -> putFloat(name, value)
                is Boolean -> putBoolean(name, value)
                is Map<*, *> -> putBundle(name, mapToBundle(value))
                else -> putString(name, value.toString())
            }
        }
    }
}
