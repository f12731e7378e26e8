/*
 * Converts a chat message's commercial record to and from a BAM JSON object with snake_case keys.
 * The message id and time are Kotlin strings but go through the int64 helpers on both write and
 * read, while the other text fields go through the generic string helpers. The refund details are
 * a nested object handled by ChatMessageCommercialRefund.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ChatMessageCommercialInfo(
    val messageId: String? = null,
    val time: String? = null,
    val commercialCost: String? = null,
    val bizRootId: String? = null,
    val errorCode: String? = null,
    val errorMsg: String? = null,
    val refundInfo: ChatMessageCommercialRefund? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // Each key here must match the key fromJson reads, or a round trip loses that field; every
        // property is passed through an OrNull helper, so an unset property can still be given to
        // bamObject.
        return bamObject(
            "message_id" to bamInt64NumberOrNull(messageId),
            "time" to bamInt64NumberOrNull(time),
            "commercial_cost" to bamValueOrNull(commercialCost),
            "biz_root_id" to bamValueOrNull(bizRootId),
            "error_code" to bamValueOrNull(errorCode),
            "error_msg" to bamValueOrNull(errorMsg),
            "refund_info" to bamValueOrNull(refundInfo),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ChatMessageCommercialInfo? {
            // A null object yields null, not an instance with all fields null; a key absent from
            // fields looks up as null and is handed to its reader that way.
            if (json == null) return null
            // refund_info is unwrapped by readObject and passed to
            // ChatMessageCommercialRefund.fromJson, so nested parsing follows that class's rules.
            return ChatMessageCommercialInfo(
                messageId = readInt64(json.fields["message_id"]),
                time = readInt64(json.fields["time"]),
                commercialCost = readString(json.fields["commercial_cost"]),
                bizRootId = readString(json.fields["biz_root_id"]),
                errorCode = readString(json.fields["error_code"]),
                errorMsg = readString(json.fields["error_msg"]),
                refundInfo = readObject(json.fields["refund_info"]) { ChatMessageCommercialRefund.fromJson(it) },
            )
        }
    }
}
