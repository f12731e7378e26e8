/*
 * Maps a connector's descriptive record to and from a BamValue object, writing each property under
 * a snake_case key in toJson and reading the same keys back in fromJson, so both key lists must
 * change together.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiConnectorInfo(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val connectorStatus: DeveloperApiConnectorDynamicStatus? = null,
    val shareLink: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "icon" to bamValueOrNull(icon),
        "connector_status" to bamValueOrNull(connectorStatus),
        "share_link" to bamValueOrNull(shareLink)
    )

    companion object {
        // A null object yields null rather than an empty instance; each key is looked up in
        // fields, and connector_status is passed raw to
        // DeveloperApiConnectorDynamicStatus.fromJson instead of through readString.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiConnectorInfo? = if (json == null) null else {
            DeveloperApiConnectorInfo(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                icon = readString(json.fields["icon"]),
                connectorStatus = DeveloperApiConnectorDynamicStatus.fromJson(json.fields["connector_status"]),
                shareLink = readString(json.fields["share_link"])
            )
        }
    }
}
