/*
 * Carries a daily-report reply: a list of topic event lists plus code, message, report type,
 * session id, and opening and ending text. The keys match between toJson and fromJson, and
 * sessionId sits under the snake_case key session_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DiscoveryListDailyReportResponse(
    val data: List<TopicBaseTopicEventList>? = null,
    val code: Double? = null,
    val message: String? = null,
    val type: NewEventsDailyType? = null,
    val sessionId: String? = null,
    val opening: String? = null,
    val ending: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "type" to bamValueOrNull(type),
        "session_id" to bamValueOrNull(sessionId),
        "opening" to bamValueOrNull(opening),
        "ending" to bamValueOrNull(ending),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DiscoveryListDailyReportResponse? {
            if (json == null) return null
            return DiscoveryListDailyReportResponse(
                data = readList(json.fields["data"]) { readObject(it) { obj -> TopicBaseTopicEventList.fromJson(obj) } },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                type = NewEventsDailyType.fromJson(json.fields["type"]),
                sessionId = readString(json.fields["session_id"]),
                opening = readString(json.fields["opening"]),
                ending = readString(json.fields["ending"]),
            )
        }
    }
}
