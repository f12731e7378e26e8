/*
 * Carries a topic-list query, made up of a begin and end time in seconds and an entity type, and
 * serializes it to and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class AdminApiGetTopicListRequst(
    val beginTimeSecond: String? = null,
    val endTimeSecond: String? = null,
    val entityType: ProductCommonProductEntityType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "begin_time_second" to bamInt64NumberOrNull(beginTimeSecond),
        "end_time_second" to bamInt64NumberOrNull(endTimeSecond),
        "entity_type" to bamValueOrNull(entityType)
    )

    companion object {
        // Null input gives null. The keys read here mirror the ones written by toJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetTopicListRequst? = json?.let {
            AdminApiGetTopicListRequst(
                readInt64(it.fields["begin_time_second"]),
                readInt64(it.fields["end_time_second"]),
                ProductCommonProductEntityType.fromJson(it.fields["entity_type"])
            )
        }
    }
}
