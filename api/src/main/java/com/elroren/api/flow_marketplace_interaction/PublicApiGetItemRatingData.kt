/*
 * Holds an item's rating summary: average score, rating count, a list of statistics entries and a
 * user rating score. toJson and fromJson map the snake_case JSON keys to camelCase properties. The
 * statistics array is decoded element by element into PublicApiRatingStatistics objects.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiGetItemRatingData(
    val averageScore: Double? = null,
    val ratingCount: Double? = null,
    val statistics: List<PublicApiRatingStatistics>? = null,
    val userRatingScore: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "average_score" to averageScore.bamValueOrNull(),
        "rating_count" to ratingCount.bamValueOrNull(),
        "statistics" to statistics.bamValueOrNull(),
        "user_rating_score" to userRatingScore.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetItemRatingData? {
            if (json == null) return null
            return PublicApiGetItemRatingData(
                averageScore = json.fields["average_score"].readDouble(),
                ratingCount = json.fields["rating_count"].readDouble(),
                statistics = json.fields["statistics"].readList { value ->
                    value.readObject { PublicApiRatingStatistics.fromJson(it) }
                },
                userRatingScore = json.fields["user_rating_score"].readDouble(),
            )
        }
    }
}
