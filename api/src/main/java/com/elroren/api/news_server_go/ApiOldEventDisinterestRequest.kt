/*
 * Carries an optional disinterest type, entity id and event id to and from a BamValue object map.
 * toJson writes them under snake_case keys, and fromJson reads the same keys back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiOldEventDisinterestRequest(
    val disinterestType: String? = null,
    val disinterestEntityId: String? = null,
    val eventId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "disinterest_type" to bamValueOrNull(disinterestType),
            "disinterest_entity_id" to bamValueOrNull(disinterestEntityId),
            "event_id" to bamValueOrNull(eventId)
        )
    }

    companion object {
        /**
         * Returns null only when the input is null. Each field is filled by readString on its key,
         * so these key names must match the ones toJson writes.
         */
        fun fromJson(json: BamValue.ObjectValue?): ApiOldEventDisinterestRequest? {
            if (json == null) return null
            return ApiOldEventDisinterestRequest(
                readString(json.fields["disinterest_type"]),
                readString(json.fields["disinterest_entity_id"]),
                readString(json.fields["event_id"])
            )
        }
    }
}
