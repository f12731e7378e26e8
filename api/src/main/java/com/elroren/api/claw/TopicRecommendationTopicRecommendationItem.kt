/*
 * Holds one recommended cluster with its canonicalTitle, categoryL1 and categoryL2, and converts
 * it to and from a BamValue object. It is the element type of the items list in
 * TopicRecommendationTopicRecommendationData.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TopicRecommendationTopicRecommendationItem(
    val clusterId: String? = null,
    val canonicalTitle: String? = null,
    val categoryL1: String? = null,
    val categoryL2: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cluster_id" to bamValueOrNull(clusterId),
        "canonical_title" to bamValueOrNull(canonicalTitle),
        "category_l1" to bamValueOrNull(categoryL1),
        "category_l2" to bamValueOrNull(categoryL2),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicRecommendationTopicRecommendationItem? {
            // A null object gives null. Any non-null object always yields an item, because every
            // constructor argument is nullable.
            if (json == null) return null
            return TopicRecommendationTopicRecommendationItem(
                clusterId = readString(json.fields["cluster_id"]),
                canonicalTitle = readString(json.fields["canonical_title"]),
                categoryL1 = readString(json.fields["category_l1"]),
                categoryL2 = readString(json.fields["category_l2"]),
            )
        }
    }
}
