/*
 * Holds the three optional fields of a followed-topic-list request and converts them to and from a
 * BamValue object. toJson and fromJson use the same snake_case keys, so each property maps to one
 * key in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every field is nullable and defaults to null, so a caller can build a request with any subset of
 * them set.
 */
data class TrackGetFollowedTopicListRequest(
    val excludedTopicList: String? = null,
    val limit: Double? = null,
    val withTopMoment: Boolean? = null
) : BamJsonSerializable {
    /**
     * Each property is passed through bamValueOrNull under its key, so what a null property turns
     * into is up to that helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "excluded_topic_list" to bamValueOrNull(excludedTopicList),
        "limit" to bamValueOrNull(limit),
        "with_top_moment" to bamValueOrNull(withTopMoment)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TrackGetFollowedTopicListRequest? {
            // A null object gives a null request, not one with every field null.
            if (json == null) return null
            return TrackGetFollowedTopicListRequest(
                excludedTopicList = readString(json.fields["excluded_topic_list"]),
                limit = readDouble(json.fields["limit"]),
                withTopMoment = readBoolean(json.fields["with_top_moment"])
            )
        }
    }
}
