/*
 * Holds the request parameters for listing tasks, two ids and an optional source, and converts
 * them to and from a BamValue object keyed in snake_case.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiTaskListRequest(
    val botId: String? = null,
    val spaceId: String? = null,
    val source: DeveloperApiSource? = null,
) : BamJsonSerializable {
    /**
     * The source enum goes to bamValueOrNull as the enum itself.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "space_id" to bamValueOrNull(spaceId),
        "source" to bamValueOrNull(source)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiTaskListRequest? {
            if (json == null) return null
            // The raw source field goes to DeveloperApiSource.fromJson, which resolves it to an
            // entry, and a null object yields no request.
            return DeveloperApiTaskListRequest(
                botId = readString(json.fields["bot_id"]),
                spaceId = readString(json.fields["space_id"]),
                source = DeveloperApiSource.fromJson(json.fields["source"])
            )
        }
    }
}
