/*
 * Request body that names a single plugin by its id. The id is carried under the "plugin_id" key
 * in both toJson and fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetPluginCurrentRequest(
    val pluginId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "plugin_id" to bamValueOrNull(pluginId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPluginCurrentRequest? {
            // A null object gives a null request, not one whose pluginId is null.
            json ?: return null
            return DeveloperApiGetPluginCurrentRequest(
                pluginId = readString(json.fields["plugin_id"]),
            )
        }
    }

}
