/*
 * Holds the result of addressing a message to an agent: a message id, a status string and an
 * idempotency_replayed flag. Each is converted to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeAgentAtAgentData(
    val messageId: String? = null,
    val status: String? = null,
    val idempotencyReplayed: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Keys are snake_case forms of the property names. fromJson reads the same three keys, so
     * renaming a key here needs the matching change below.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_id" to bamValueOrNull(messageId),
        "status" to bamValueOrNull(status),
        "idempotency_replayed" to bamValueOrNull(idempotencyReplayed)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAtAgentData? {
            if (json == null) return null
            return CozeAgentAtAgentData(
                messageId = readString(json.fields["message_id"]),
                status = readString(json.fields["status"]),
                idempotencyReplayed = readBoolean(json.fields["idempotency_replayed"])
            )
        }
    }
}
