/*
 * Models an action request from a message card: its name, surface, source component, timestamp,
 * context, and message and claw ids. It converts to and from a BamValue object with snake_case
 * keys. Context stays a raw map of BamValue entries, so its keys pass through without being
 * decoded into a typed class.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class MessageCardMessageCardActionRequest(
    val name: String? = null,
    val surfaceId: String? = null,
    val sourceComponentId: String? = null,
    val timestamp: String? = null,
    val context: Map<String, BamValue>? = null,
    val messageId: String? = null,
    val clawId: String? = null,
) : BamJsonSerializable {
    /**
     * The keys written here must match the ones fromJson reads. Renaming one side only makes that
     * property come back from a round trip as whatever the reader gives for a missing key.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to bamValueOrNull(name),
            "surface_id" to bamValueOrNull(surfaceId),
            "source_component_id" to bamValueOrNull(sourceComponentId),
            "timestamp" to bamValueOrNull(timestamp),
            "context" to bamValueOrNull(context),
            "message_id" to bamValueOrNull(messageId),
            "claw_id" to bamValueOrNull(clawId),
        )
    }

    companion object {
        /**
         * Only null input yields null. Context goes through readJsonObject, and every other field
         * goes through readString, so the timestamp stays text and is never parsed. For example,
         * an object with only "name" and "claw_id" fills name and clawId, and the other properties
         * get the reader's result for an absent key.
         */
        fun fromJson(json: BamValue.ObjectValue?): MessageCardMessageCardActionRequest? {
            if (json == null) {
                return null
            }
            return MessageCardMessageCardActionRequest(
                name = readString(json.fields["name"]),
                surfaceId = readString(json.fields["surface_id"]),
                sourceComponentId = readString(json.fields["source_component_id"]),
                timestamp = readString(json.fields["timestamp"]),
                context = readJsonObject(json.fields["context"]),
                messageId = readString(json.fields["message_id"]),
                clawId = readString(json.fields["claw_id"]),
            )
        }
    }
}
