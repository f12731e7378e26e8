/*
 * Holds a plugin card's identifiers, API name and status, and converts it to and from a
 * BamValue.ObjectValue under the keys card_id, plugin_id, api_name and status. toJson and the
 * companion fromJson must use the same keys, and status is decoded by
 * DeveloperApiPluginCardStatus.fromJson, which matches its numeric wire value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiPluginCards(
    val cardId: String? = null,
    val pluginId: String? = null,
    val apiName: String? = null,
    val status: DeveloperApiPluginCardStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "card_id" to bamValueOrNull(cardId),
        "plugin_id" to bamValueOrNull(pluginId),
        "api_name" to bamValueOrNull(apiName),
        "status" to bamValueOrNull(status),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginCards? {
            // A null object gives null rather than a card with every field unset.
            if (json == null) return null
            return DeveloperApiPluginCards(
                cardId = readString(json.fields["card_id"]),
                pluginId = readString(json.fields["plugin_id"]),
                apiName = readString(json.fields["api_name"]),
                status = DeveloperApiPluginCardStatus.fromJson(json.fields["status"]),
            )
        }
    }
}
