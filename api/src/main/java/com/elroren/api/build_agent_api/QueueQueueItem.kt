/*
 * Maps a queued client message, its id and its creation and update timestamps to and from a BAM
 * JSON object, with snake_case keys on the wire and camelCase properties in Kotlin. toJson and
 * fromJson spell each key separately, so renaming a key on one side alone breaks the round trip.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class QueueQueueItem(
    public val message: ClientClientMessage? = null,
    public val messageId: String? = null,
    public val createdAt: String? = null,
    public val updatedAt: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "message" to message.bamValueOrNull(),
        "message_id" to messageId.bamValueOrNull(),
        "created_at" to createdAt.bamValueOrNull(),
        "updated_at" to updatedAt.bamValueOrNull(),
    )

    public companion object {
        // A null object yields null. Otherwise each missing key leaves its property null, and the
        // nested message is decoded through ClientClientMessage.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): QueueQueueItem? {
            if (json == null) return null
            return QueueQueueItem(
                message = json.fields["message"].readObject { ClientClientMessage.fromJson(it) },
                messageId = json.fields["message_id"].readString(),
                createdAt = json.fields["created_at"].readString(),
                updatedAt = json.fields["updated_at"].readString(),
            )
        }
    }
}
