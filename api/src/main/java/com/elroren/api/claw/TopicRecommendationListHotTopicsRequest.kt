/*
 * Describes paging for a hot-topics request, with the same shape and keys as the empty-screen
 * request. toJson writes "page_index" and "page_size", and fromJson reads those keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * Both values are Doubles, so a page size of 20 becomes 20.0. Either value may be left null.
 */
data class TopicRecommendationListHotTopicsRequest(
    val pageIndex: Double? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_index" to bamValueOrNull(pageIndex),
        "page_size" to bamValueOrNull(pageSize),
    )

    companion object {
        // A null object yields null, and otherwise each key is read on its own.
        fun fromJson(json: BamValue.ObjectValue?): TopicRecommendationListHotTopicsRequest? = json?.let {
            TopicRecommendationListHotTopicsRequest(
                pageIndex = it.fields["page_index"].readDouble(),
                pageSize = it.fields["page_size"].readDouble(),
            )
        }
    }
}
