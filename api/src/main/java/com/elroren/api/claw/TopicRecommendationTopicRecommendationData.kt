/*
 * Maps a paged topic recommendation result between this data class and a BamValue object. toJson
 * writes each property under a snake_case key, and fromJson reads the same keys back. Nested items
 * are built through TopicRecommendationTopicRecommendationItem.fromJson. Every property is
 * nullable with a null default, so a partially filled object still constructs.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TopicRecommendationTopicRecommendationData(
    val schema: String? = null,
    val pageIndex: Double? = null,
    val pageSize: Double? = null,
    val hasMore: Boolean? = null,
    val items: List<TopicRecommendationTopicRecommendationItem>? = null,
    val callGraphUrl: String? = null,
) : BamJsonSerializable {
    /**
     * Keys written here must match the ones read in fromJson; renaming a key on one side only
     * breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "schema" to bamValueOrNull(schema),
        "page_index" to bamValueOrNull(pageIndex),
        "page_size" to bamValueOrNull(pageSize),
        "has_more" to bamValueOrNull(hasMore),
        "items" to bamValueOrNull(items),
        "call_graph_url" to bamValueOrNull(callGraphUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicRecommendationTopicRecommendationData? {
            if (json == null) return null
            return TopicRecommendationTopicRecommendationData(
                schema = readString(json.fields["schema"]),
                pageIndex = readDouble(json.fields["page_index"]),
                pageSize = readDouble(json.fields["page_size"]),
                hasMore = readBoolean(json.fields["has_more"]),
                items = readList(json.fields["items"]) { item -> readObject(item) { value -> TopicRecommendationTopicRecommendationItem.fromJson(value) }},
                callGraphUrl = readString(json.fields["call_graph_url"]),
            )
        }
    }
}
