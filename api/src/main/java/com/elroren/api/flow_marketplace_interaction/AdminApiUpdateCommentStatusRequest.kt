/*
 * Holds a batch of comment ids and the status to give them, and converts to and from a BamValue
 * object. toJson and fromJson use the same "ids" and "status" keys, so a request written by one
 * can be read back by the other.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

data class AdminApiUpdateCommentStatusRequest(
    val ids: List<String>? = null,
    val status: FlowMarketplaceInteractionCommonCommentStatus? = null,
) : BamJsonSerializable {
    /**
     * The ids are Kotlin strings but are written through the int64 list helper, so they go out as
     * an int64 list rather than a string list.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ids" to bamInt64ListOrNull(ids),
        "status" to bamValueOrNull(status),
    )
    companion object {
        // Returns null only when json is null. Otherwise each field is read from its own key, and
        // the two fields are read independently of each other.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUpdateCommentStatusRequest? = json?.let { obj ->
            AdminApiUpdateCommentStatusRequest(
                ids = readList(obj.fields["ids"]) { item -> readInt64(item) },
                status = FlowMarketplaceInteractionCommonCommentStatus.fromJson(obj.fields["status"]),
            )
        }
    }
}
