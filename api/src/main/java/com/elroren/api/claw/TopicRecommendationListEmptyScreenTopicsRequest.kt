/*
 * Describes paging for an empty-screen topic request. The camelCase properties travel as the
 * snake_case keys "page_index" and "page_size", which fromJson reads back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * Page values are Doubles, so a page index of 2 is carried as 2.0. The class checks neither range
 * nor sign.
 */
data class TopicRecommendationListEmptyScreenTopicsRequest(
    val pageIndex: Double? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_index" to bamValueOrNull(pageIndex),
        "page_size" to bamValueOrNull(pageSize),
    )

    companion object {
        // A null object yields null, and otherwise both keys are read on their own.
        fun fromJson(json: BamValue.ObjectValue?): TopicRecommendationListEmptyScreenTopicsRequest? = json?.let {
            TopicRecommendationListEmptyScreenTopicsRequest(
                pageIndex = it.fields["page_index"].readDouble(),
                pageSize = it.fields["page_size"].readDouble(),
            )
        }
    }
}
