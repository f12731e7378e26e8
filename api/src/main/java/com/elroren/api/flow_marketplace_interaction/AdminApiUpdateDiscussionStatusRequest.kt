/*
 * Same shape as the comment request, but the status is a
 * FlowMarketplaceInteractionCommonDiscussionStatus aimed at discussions. The ids are written as an
 * int64 list and read back item by item with readInt64.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

data class AdminApiUpdateDiscussionStatusRequest(
    val ids: List<String>? = null,
    val status: FlowMarketplaceInteractionCommonDiscussionStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ids" to bamInt64ListOrNull(ids),
        "status" to bamValueOrNull(status),
    )
    companion object {
        // Each element of the "ids" list goes through readInt64. The status is delegated to the
        // discussion status type's own fromJson. A null json skips all of this and returns null.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUpdateDiscussionStatusRequest? = json?.let { obj ->
            AdminApiUpdateDiscussionStatusRequest(
                ids = readList(obj.fields["ids"]) { item -> readInt64(item) },
                status = FlowMarketplaceInteractionCommonDiscussionStatus.fromJson(obj.fields["status"]),
            )
        }
    }
}
