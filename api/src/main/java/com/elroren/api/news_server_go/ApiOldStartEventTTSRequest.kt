/*
 * Holds an offline event id, two I18nI18N lists, a speaker name and a speed ratio, and converts
 * them to and from a BamValue object. Properties map to snake_case keys, for example
 * offlineEventId to offline_event_id and speedRatio to speed_ratio. fromJson reads back exactly
 * the keys that toJson writes.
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

data class ApiOldStartEventTTSRequest(
    val offlineEventId: Double? = null,
    val articles: List<I18nI18N>? = null,
    val summary: List<I18nI18N>? = null,
    val speaker: String? = null,
    val speedRatio: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "offline_event_id" to offlineEventId.bamValueOrNull(),
        "articles" to articles.bamValueOrNull(),
        "summary" to summary.bamValueOrNull(),
        "speaker" to speaker.bamValueOrNull(),
        "speed_ratio" to speedRatio.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldStartEventTTSRequest? {
            val obj = json?.fields ?: return null
            return ApiOldStartEventTTSRequest(
                offlineEventId = obj["offline_event_id"].readDouble(),
                articles = obj["articles"].readList { it.readObject { obj -> I18nI18N.fromJson(obj) } },
                summary = obj["summary"].readList { it.readObject { obj -> I18nI18N.fromJson(obj) } },
                speaker = obj["speaker"].readString(),
                speedRatio = obj["speed_ratio"].readDouble(),
            )
        }
    }
}
