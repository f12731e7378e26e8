/*
 * Holds one page of expanding articles plus a has_more flag. toJson and fromJson convert it to and
 * from a JSON object under the same snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class EventsRecommendExpandingArticles(
    val expandingArticles: List<EventsEventBasicInfo>? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The keys here match those read in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "expanding_articles" to bamValueOrNull(expandingArticles),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        // A null object gives null. Articles are decoded one by one through
        // EventsEventBasicInfo.fromJson, and has_more is read as a boolean.
        fun fromJson(json: BamValue.ObjectValue?): EventsRecommendExpandingArticles? {
            if (json == null) {
                return null
            }
            return EventsRecommendExpandingArticles(
                expandingArticles = readList(json.fields["expanding_articles"]) { readObject(it, EventsEventBasicInfo.Companion::fromJson) },
                hasMore = readBoolean(json.fields["has_more"]),
            )
        }
    }
}
