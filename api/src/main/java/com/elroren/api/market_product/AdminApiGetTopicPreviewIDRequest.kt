/*
 * Carries the ID used to request a topic preview. The ID is held as a String but written through
 * bamInt64NumberOrNull and read back with readInt64, so it travels in the JSON as a 64-bit number
 * rather than as text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readInt64

/**
 * GetTopicPreviewID Req
 */
data class AdminApiGetTopicPreviewIDRequest(
    val id: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
    )

    companion object {
        fun fromJson(`json`: BamValue.ObjectValue?): AdminApiGetTopicPreviewIDRequest? {
            if (`json` == null) return null
            return AdminApiGetTopicPreviewIDRequest(
                readInt64(`json`.fields["id"]),
            )
        }
    }
}
