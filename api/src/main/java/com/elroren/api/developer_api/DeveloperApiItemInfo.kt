/*
 * Describes one item by its id, type, name, value and status, and converts it to and from a Bam
 * JSON object with snake_case keys. Decoding of the type and status fields is handed to the
 * DeveloperApiItemType and DeveloperApiItemStatus enums, which match on wire values.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiItemInfo(
    val itemId: String? = null,
    val itemType: DeveloperApiItemType? = null,
    val name: String? = null,
    val value: String? = null,
    val itemStatus: DeveloperApiItemStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_id" to bamValueOrNull(itemId),
        "item_type" to bamValueOrNull(itemType),
        "name" to bamValueOrNull(name),
        "value" to bamValueOrNull(value),
        "item_status" to bamValueOrNull(itemStatus),
    )

    companion object {
        // Each key is read on its own, so an unrecognized item_type or item_status leaves only
        // that field null while the other fields still decode.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiItemInfo? = json?.let {
            DeveloperApiItemInfo(
                itemId = readString(it.fields["item_id"]),
                itemType = DeveloperApiItemType.fromJson(it.fields["item_type"]),
                name = readString(it.fields["name"]),
                value = readString(it.fields["value"]),
                itemStatus = DeveloperApiItemStatus.fromJson(it.fields["item_status"]),
            )
        }
    }
}
