/*
 * Holds three string identifiers, a list of connectors and a draft version, and maps them to and
 * from a JSON object with snake_case keys. toJson wraps each property with bamValueOrNull under
 * its key. fromJson reads the same keys back and hands nested values to the fromJson of their own
 * types, so both key lists must stay in step for a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiAutoGenChangelogRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val publishId: String? = null,
    val connectors: List<DeveloperApiAutoGenChangelogConnector>? = null,
    val draftVersion: DeveloperApiBotVersion? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "bot_id" to bamValueOrNull(botId),
        "publish_id" to bamValueOrNull(publishId),
        "connectors" to bamValueOrNull(connectors),
        "draft_version" to bamValueOrNull(draftVersion)
    )

    companion object {
        // Returns null only for a null input; any other object always produces an instance, with
        // each property taken from its own key.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAutoGenChangelogRequest? {
            if (json == null) return null
            // connectors are read entry by entry, and each entry goes through readObject with the
            // connector's own fromJson.
            return DeveloperApiAutoGenChangelogRequest(
                spaceId = readString(json.fields["space_id"]),
                botId = readString(json.fields["bot_id"]),
                publishId = readString(json.fields["publish_id"]),
                connectors = readList(json.fields["connectors"]) { entry -> readObject(entry, DeveloperApiAutoGenChangelogConnector::fromJson) },
                draftVersion = readObject(json.fields["draft_version"], DeveloperApiBotVersion::fromJson)
            )
        }
    }
}
