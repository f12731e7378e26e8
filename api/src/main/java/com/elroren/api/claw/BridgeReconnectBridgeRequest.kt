/*
 * Carries the optional target type and id for a bridge reconnect call, converting to and from a
 * BAM object; toJson and fromJson use the same "target_type" and "target_id" keys, so a written
 * request reads back with the same fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BridgeReconnectBridgeRequest(
    val targetType: BridgeBridgeReconnectTargetType? = null,
    val targetId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "target_type" to bamValueOrNull(targetType),
        "target_id" to bamValueOrNull(targetId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BridgeReconnectBridgeRequest? {
            // A null object yields a null request, while a present object with missing keys still
            // yields a request with those fields empty.
            if (json == null) return null
            return BridgeReconnectBridgeRequest(
            targetType = BridgeBridgeReconnectTargetType.fromJson(json.fields["target_type"]),
            targetId = readString(json.fields["target_id"]),
            )
        }
    }
}
