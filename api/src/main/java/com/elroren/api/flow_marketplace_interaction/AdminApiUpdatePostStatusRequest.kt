/*
 * Carries the post ids and the FlowMarketplaceInteractionCommonPostStatus to apply to them. The
 * class mirrors the comment and discussion requests: the ids are sent as an int64 list and status
 * is encoded through bamValueOrNull.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

data class AdminApiUpdatePostStatusRequest(
    val ids: List<String>? = null,
    val status: FlowMarketplaceInteractionCommonPostStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ids" to bamInt64ListOrNull(ids),
        "status" to bamValueOrNull(status),
    )
    companion object {
        // Reading reverses toJson. Each "ids" item goes through readInt64, and "status" is handed
        // to the post status type's fromJson. Null input returns null.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUpdatePostStatusRequest? = json?.let { obj ->
            AdminApiUpdatePostStatusRequest(
                ids = readList(obj.fields["ids"]) { item -> readInt64(item) },
                status = FlowMarketplaceInteractionCommonPostStatus.fromJson(obj.fields["status"]),
            )
        }
    }
}
