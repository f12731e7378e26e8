/*
 * Describes a paged request for displayed events with a cursor, a limit and feSessionId,
 * converting it to and from a BamValue object whose keys match between toJson and fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class NewEventsListDisplayedEventRequest(
    val cursor: String? = null,
    val limit: Double? = null,
    val feSessionId: String? = null
) : BamJsonSerializable {
    /**
     * feSessionId is written under the snake_case key "fe_session_id", the same key fromJson
     * reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cursor" to cursor.bamValueOrNull(),
        "limit" to limit.bamValueOrNull(),
        "fe_session_id" to feSessionId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewEventsListDisplayedEventRequest? {
            if (json == null) {
                return null
            }
            return NewEventsListDisplayedEventRequest(
                cursor = json.fields["cursor"].readString(),
                limit = json.fields["limit"].readDouble(),
                feSessionId = json.fields["fe_session_id"].readString(),
            )
        }
    }
}
