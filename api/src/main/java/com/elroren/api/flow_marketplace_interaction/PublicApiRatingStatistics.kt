/*
 * Holds a rating score and the total number of ratings. Both convert to and from BamValue under
 * the keys rating_score and count.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class PublicApiRatingStatistics(
    /** 评分 */
    val ratingScore: Double? = null,
    /** 评分总数目 */
    val count: Double? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "rating_score" to bamValueOrNull(this.ratingScore),
        "count" to bamValueOrNull(this.count),
    )

    public companion object {
        // count is a Double like ratingScore, so a whole-number count such as 12 is held as 12.0.
        // A null json gives null.
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiRatingStatistics? = json?.let {
            PublicApiRatingStatistics(
            ratingScore = readDouble(json.fields["rating_score"]),
            count = readDouble(json.fields["count"]),
            )
        }
    }
}
