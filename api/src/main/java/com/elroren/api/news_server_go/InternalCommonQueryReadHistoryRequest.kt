/*
 * Holds four optional strings for a read-history query and maps them to and from a JSON object
 * under the keys user_id, tab, start_time and end_time; each property defaults to null, so any
 * subset may be given.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class InternalCommonQueryReadHistoryRequest(
    val userId: String? = null,
    val tab: String? = null,
    val startTime: String? = null,
    val endTime: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamValueOrNull(userId),
        "tab" to bamValueOrNull(tab),
        "start_time" to bamValueOrNull(startTime),
        "end_time" to bamValueOrNull(endTime)
    )

    companion object {
        // Returns null only when no object is given. The four reads are passed by position, so
        // their order must match the constructor: userId, tab, startTime, endTime.
        fun fromJson(json: BamValue.ObjectValue?): InternalCommonQueryReadHistoryRequest? {
            json ?: return null
            return InternalCommonQueryReadHistoryRequest(
                readString(json.fields["user_id"]),
                readString(json.fields["tab"]),
                readString(json.fields["start_time"]),
                readString(json.fields["end_time"])
            )
        }
    }
}
