/*
 * Carries the plugin id for a request about which APIs changed, kept under the plugin_id key in
 * both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetUpdatedAPIsRequest(
    val pluginId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamValueOrNull(pluginId),
    )

    companion object {
        // A null object yields null; otherwise only plugin_id is read.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetUpdatedAPIsRequest? {
            if (json == null) {
                return null
            }
            return DeveloperApiGetUpdatedAPIsRequest(
                pluginId = readString(json.fields["plugin_id"]),
            )
        }
    }
}
