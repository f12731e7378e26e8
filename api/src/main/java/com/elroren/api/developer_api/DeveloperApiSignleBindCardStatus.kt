/*
 * Maps one card's binding status record to and from a snake_case JSON object in which every field
 * is optional. toJson and fromJson use the same six keys, so a round trip keeps each field, and
 * renaming a key on only one side would drop that field. Plain strings go through readString,
 * while status and businessType are decoded by their own types' fromJson helpers.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiSignleBindCardStatus(
    val cardId: String? = null,
    val pluginId: String? = null,
    val uniqueId: String? = null,
    val status: DeveloperApiPluginCardStatus? = null,
    val businessType: DeveloperApiCardBusinessType? = null,
    val cardVersion: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "card_id" to bamValueOrNull(cardId),
        "plugin_id" to bamValueOrNull(pluginId),
        "unique_id" to bamValueOrNull(uniqueId),
        "status" to bamValueOrNull(status),
        "business_type" to bamValueOrNull(businessType),
        "card_version" to bamValueOrNull(cardVersion)
    )

    companion object {
        // A null object gives null rather than a record with every field null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSignleBindCardStatus? = json?.let {
            DeveloperApiSignleBindCardStatus(
                cardId = readString(it.fields["card_id"]),
                pluginId = readString(it.fields["plugin_id"]),
                uniqueId = readString(it.fields["unique_id"]),
                status = DeveloperApiPluginCardStatus.fromJson(it.fields["status"]),
                businessType = DeveloperApiCardBusinessType.fromJson(it.fields["business_type"]),
                cardVersion = readString(it.fields["card_version"])
            )
        }
    }
}
