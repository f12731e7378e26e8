/*
 * Holds one union connector entry: an id, a name, a description, an icon URL and a list of
 * selectable options. It converts to and from a BamValue object keyed by snake_case names, and
 * each nested option goes through PublishConnectorUnionInfoOption's own toJson and fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublishConnectorUnionInfo(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val connectorOptions: List<PublishConnectorUnionInfoOption>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "connector_options" to bamValueOrNull(connectorOptions),
    )

    companion object {
        // A null json gives null, not an instance with every field null.
        fun fromJson(json: BamValue.ObjectValue?): PublishConnectorUnionInfo? = json?.let {
            PublishConnectorUnionInfo(
                id = readString(it.fields["id"]),
                name = readString(it.fields["name"]),
                description = readString(it.fields["description"]),
                iconUrl = readString(it.fields["icon_url"]),
                connectorOptions = readList(it.fields["connector_options"]) { item -> readObject(item, { value -> PublishConnectorUnionInfoOption.fromJson(value) }) },
            )
        }
    }
}
