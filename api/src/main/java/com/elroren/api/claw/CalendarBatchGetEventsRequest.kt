/*
 * Converts a batch calendar events request to and from a wire object keyed by uids, claw_id and
 * include_detail, with toJson and fromJson sharing the same keys so fields survive a round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class CalendarBatchGetEventsRequest(
    val uids: List<String>? = null,
    val clawId: String? = null,
    val includeDetail: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uids" to uids.bamValueOrNull(),
        "claw_id" to clawId.bamValueOrNull(),
        "include_detail" to includeDetail.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CalendarBatchGetEventsRequest? {
            // A null input short-circuits to a null request.
            if (json == null) return null
            return CalendarBatchGetEventsRequest(
                uids = json.fields["uids"].readList { it.readString() },
                clawId = json.fields["claw_id"].readString(),
                includeDetail = json.fields["include_detail"].readBoolean(),
            )
        }
    }
}
