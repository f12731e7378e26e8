/*
 * Holds one device's install state for a plugin and converts it to and from a BamValue object with
 * snake_case keys. updatedAt and installedReleaseId are Kotlin strings, but toJson writes them
 * with bamInt64NumberOrNull and fromJson reads them with readInt64, so they travel as 64-bit
 * numbers. The status is handled by the enum's own fromJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PluginPluginDeviceInstallState(
    val deviceId: String? = null,
    val deviceType: String? = null,
    val installStatus: PluginPluginDeviceInstallStatus? = null,
    val errorMessage: String? = null,
    val updatedAt: String? = null,
    val installedReleaseId: String? = null,
    val pluginRoot: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "device_id" to bamValueOrNull(deviceId),
            "device_type" to bamValueOrNull(deviceType),
            "install_status" to bamValueOrNull(installStatus),
            "error_message" to bamValueOrNull(errorMessage),
            "updated_at" to bamInt64NumberOrNull(updatedAt),
            "installed_release_id" to bamInt64NumberOrNull(installedReleaseId),
            "plugin_root" to bamValueOrNull(pluginRoot)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginDeviceInstallState? {
            // A null object gives null rather than an instance with every field null.
            if (json == null) return null
            return PluginPluginDeviceInstallState(
                deviceId = readString(json.fields["device_id"]),
                deviceType = readString(json.fields["device_type"]),
                installStatus = PluginPluginDeviceInstallStatus.fromJson(json.fields["install_status"]),
                errorMessage = readString(json.fields["error_message"]),
                updatedAt = readInt64(json.fields["updated_at"]),
                installedReleaseId = readInt64(json.fields["installed_release_id"]),
                pluginRoot = readString(json.fields["plugin_root"])
            )
        }
    }
}
