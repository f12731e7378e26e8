/*
 * Bundles engagement counters for an event and maps each one to and from a BAM object key spelled
 * exactly like its property name.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * Counts are Double, so 1200 travels as 1200.0, and a null field stays distinct from a count of
 * 0.0.
 */
data class EventsInteractiveData(
    val followers: Double? = null,
    val favorites: Double? = null,
    val replies: Double? = null,
    val retweets: Double? = null,
    val views: Double? = null,
) : BamJsonSerializable {
    /**
     * Keys must match those read in fromJson, or a counter will come back null after a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "followers" to bamValueOrNull(followers),
        "favorites" to bamValueOrNull(favorites),
        "replies" to bamValueOrNull(replies),
        "retweets" to bamValueOrNull(retweets),
        "views" to bamValueOrNull(views),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventsInteractiveData? {
            // A null object yields null; any other object always produces an instance, even if
            // every counter is null.
            if (json == null) return null
            return EventsInteractiveData(
                followers = json.fields["followers"].readDouble(),
                favorites = json.fields["favorites"].readDouble(),
                replies = json.fields["replies"].readDouble(),
                retweets = json.fields["retweets"].readDouble(),
                views = json.fields["views"].readDouble(),
            )
        }
    }
}
