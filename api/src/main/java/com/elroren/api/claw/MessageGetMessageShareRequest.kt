/*
 * Maps the get-share-message request between this data class and a BamValue object with snake_case
 * keys; toJson writes and the companion fromJson reads the same two keys, so renaming a key on one
 * side alone breaks the pairing.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

/**
 * Request body for get share message
 */
data class MessageGetMessageShareRequest(
    /**
 * Share ID
 */
val shareId: String? = null,
    /**
 * Need reference or not
 */
val needReference: Boolean? = null,
) : BamJsonSerializable {
    /**
     * share_id is written with the int64 helper, the counterpart of the readInt64 call in
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "share_id" to bamInt64NumberOrNull(shareId),
        "need_reference" to bamValueOrNull(needReference)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageGetMessageShareRequest? = json?.let {
            MessageGetMessageShareRequest(
                readInt64(it.fields["share_id"]),
            readBoolean(it.fields["need_reference"])
            )
        }
    }
}
