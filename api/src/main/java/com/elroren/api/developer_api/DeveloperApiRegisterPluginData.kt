/*
 * Converts plugin registration data between a BamValue object and a data class of two nullable
 * properties, read by fromJson and written by toJson under the same keys, plugin_id and openapi.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiRegisterPluginData(
    val pluginId: String? = null,
    val openapi: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when json itself is null; otherwise each property is built by
         * readString from its snake_case key.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRegisterPluginData? {
            if (json == null) return null
            return DeveloperApiRegisterPluginData(
                pluginId = readString(json.fields["plugin_id"]),
                openapi = readString(json.fields["openapi"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "plugin_id" to bamValueOrNull(pluginId),
            "openapi" to bamValueOrNull(openapi),
        )
}
