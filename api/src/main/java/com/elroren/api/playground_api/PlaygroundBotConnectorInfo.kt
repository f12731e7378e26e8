/*
 * Maps a bot connector record to and from a BamValue object, turning camelCase properties into
 * snake_case wire keys. toJson writes all five fields through bamValueOrNull, and the companion
 * fromJson reads them back by the same keys, so the two key lists must stay in step.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundBotConnectorInfo(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val connectorStatus: PlaygroundConnectorDynamicStatus? = null,
    val shareLink: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "icon" to bamValueOrNull(icon),
        "connector_status" to bamValueOrNull(connectorStatus),
        "share_link" to bamValueOrNull(shareLink),
    )

    companion object {
        // Returns null for a null object; otherwise each field is read on its own, and the
        // connector_status value is handed raw to its own fromJson instead of a string reader.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBotConnectorInfo? {
            json ?: return null
            return PlaygroundBotConnectorInfo(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                icon = readString(json.fields["icon"]),
                connectorStatus = PlaygroundConnectorDynamicStatus.fromJson(json.fields["connector_status"]),
                shareLink = readString(json.fields["share_link"]),
            )
        }
    }
}
