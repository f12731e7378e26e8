/*
 * Holds the identifiers sent with a settings request.
 */
package com.elroren.data.settings

data class AppSettingsRequestParams(
    val appId: String,
    val installId: String,
    val deviceId: String,
    val devicePlatform: String,
    val versionCode: String,
    val channel: String
) {
    /**
     * Maps fields to their query names; linkedMapOf keeps insertion order, so aid comes first.
     */
    fun toQuery(): Map<String, String> = linkedMapOf(
        "aid" to appId,
        "iid" to installId,
        "device_id" to deviceId,
        "device_platform" to devicePlatform,
        "version_code" to versionCode,
        "channel" to channel
    )
}
