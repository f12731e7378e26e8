/*
 * Holds pure helpers for AppLogHelper's observer: one flattens an A/B config JSON object into a
 * string map, and the other gates device-registration publishing on the presence of a device ID.
 */
@file:JvmName("AppLogHelperKt")

package com.elroren.core.platform.account

import org.json.JSONObject

fun remoteAbConfigValues(config: JSONObject?): Map<String, String> {
    if (config == null) return emptyMap()
    // JSON null values are dropped and other values become their toString, so {"a":1,"b":null}
    // gives {a=1}.
    return config.keys().asSequence()
        .mapNotNull { key -> config.opt(key)?.takeIf { it != JSONObject.NULL }?.toString()?.let { key to it } }
        .toMap()
}

fun dispatchDeviceRegistration(
    did: String?,
    iid: String?,
    ssid: String?,
    publish: (String, String?, String?) -> Unit,
): Boolean {
    // A null or empty did returns false without calling publish.
    if (did.isNullOrEmpty()) return false
    publish(did, iid, ssid)
    return true
}
