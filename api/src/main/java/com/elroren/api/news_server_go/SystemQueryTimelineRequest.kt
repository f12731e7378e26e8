/*
 * Converts an optional timeline identifier to and from a BAM object under the "timeline_id" key.
 * toJson and fromJson must use the same key, or a round trip loses the value.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SystemQueryTimelineRequest(
    val timelineId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "timeline_id" to bamValueOrNull(timelineId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemQueryTimelineRequest? {
            // A null object returns null, not a request with a null id.
            if (json == null) return null
            return SystemQueryTimelineRequest(
                timelineId = readString(json.fields["timeline_id"])
            )
        }
    }
}
