/*
 * Converts a message's refund state, a need_refund flag and a ChatRefundStatus, to and from a BAM
 * JSON object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class ChatMessageCommercialRefund(
    val needRefund: Boolean? = null,
    val refundStatus: ChatRefundStatus? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "need_refund" to bamValueOrNull(needRefund),
            "refund_status" to bamValueOrNull(refundStatus),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ChatMessageCommercialRefund? {
            // A null object gives null, so a parent with no refund_info keeps refundInfo null.
            if (json == null) return null
            // refund_status goes to ChatRefundStatus.fromJson as the raw field value, while
            // need_refund goes through readBoolean.
            return ChatMessageCommercialRefund(
                needRefund = readBoolean(json.fields["need_refund"]),
                refundStatus = ChatRefundStatus.fromJson(json.fields["refund_status"]),
            )
        }
    }
}
