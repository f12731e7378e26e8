/*
 * Describes one target of an at-agent request, holding the message for that claw and a response
 * target type, and converts it to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeAgentAtAgentTarget(
    val targetClawId: String? = null,
    val message: String? = null,
    val responseTargetType: String? = null,
) : BamJsonSerializable {
    /**
     * targetClawId is kept as a String but written through the int64 helper, matching the
     * readInt64 call in fromJson; the other two fields are passed through as plain values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "target_claw_id" to bamInt64NumberOrNull(targetClawId),
        "message" to bamValueOrNull(message),
        "response_target_type" to bamValueOrNull(responseTargetType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAtAgentTarget? {
            if (json == null) return null
            return CozeAgentAtAgentTarget(
                targetClawId = readInt64(json.fields["target_claw_id"]),
                message = readString(json.fields["message"]),
                responseTargetType = readString(json.fields["response_target_type"]),
            )
        }
    }
}
