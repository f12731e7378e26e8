/*
 * Converts one device's plugin install state between a BamValue object and a data class. fromJson
 * reads each snake_case key into a nullable property, and toJson writes the same keys back. The
 * status passes through PluginPluginDeviceInstallStatus.fromJson, so a value matching no entry
 * becomes null.
 */
package com.elroren.api.coze_base_agent_plugins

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
    val pluginRoot: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null rather than an empty state. A missing key leaves only its own
         * property null.
         */
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginDeviceInstallState? {
            if (json == null) return null
            return PluginPluginDeviceInstallState(
                deviceId = readString(json.fields["device_id"]),
                deviceType = readString(json.fields["device_type"]),
                installStatus = PluginPluginDeviceInstallStatus.fromJson(json.fields["install_status"]),
                errorMessage = readString(json.fields["error_message"]),
                updatedAt = readInt64(json.fields["updated_at"]),
                installedReleaseId = readInt64(json.fields["installed_release_id"]),
                pluginRoot = readString(json.fields["plugin_root"]),
            )
        }
    }

    /**
     * updatedAt and installedReleaseId are Strings in Kotlin but are written with
     * bamInt64NumberOrNull. This pairs with readInt64 in fromJson, so a value read in is written
     * back as an int64 number, not as text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to bamValueOrNull(deviceId),
        "device_type" to bamValueOrNull(deviceType),
        "install_status" to bamValueOrNull(installStatus),
        "error_message" to bamValueOrNull(errorMessage),
        "updated_at" to bamInt64NumberOrNull(updatedAt),
        "installed_release_id" to bamInt64NumberOrNull(installedReleaseId),
        "plugin_root" to bamValueOrNull(pluginRoot),
    )
}
