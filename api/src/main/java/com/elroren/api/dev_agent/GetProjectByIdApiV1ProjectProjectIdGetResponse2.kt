/*
 * Maps one project record between the BamValue object tree and a data class whose properties are
 * all nullable strings. fromJson reads each snake_case key from the object's field map, and toJson
 * writes the same thirteen keys back. Both methods must use matching names for a value to survive
 * a round trip. The keys id, user_id, step, status and interrupt_reason go through readInt64 and
 * bamInt64NumberOrNull, while the others use readString and bamValueOrNull. Changing a key's
 * reader without changing its writer breaks that symmetry.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built from any subset of fields.
 */
data class GetProjectByIdApiV1ProjectProjectIdGetResponse2(
    val id: String? = null,
    val userId: String? = null,
    val refType: String? = null,
    val refId: String? = null,
    val name: String? = null,
    val step: String? = null,
    val status: String? = null,
    val interruptReason: String? = null,
    val messageKey: String? = null,
    val spaceUri: String? = null,
    val updatedAt: String? = null,
    val createdAt: String? = null,
    val deletedAt: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetProjectByIdApiV1ProjectProjectIdGetResponse2? {
            // A null input object yields a null result rather than an instance whose fields are
            // all null.
            if (json == null) return null
            return GetProjectByIdApiV1ProjectProjectIdGetResponse2(
                id = readInt64(json.fields["id"]),
                userId = readInt64(json.fields["user_id"]),
                refType = readString(json.fields["ref_type"]),
                refId = readString(json.fields["ref_id"]),
                name = readString(json.fields["name"]),
                step = readInt64(json.fields["step"]),
                status = readInt64(json.fields["status"]),
                interruptReason = readInt64(json.fields["interrupt_reason"]),
                messageKey = readString(json.fields["message_key"]),
                spaceUri = readString(json.fields["space_uri"]),
                updatedAt = readString(json.fields["updated_at"]),
                createdAt = readString(json.fields["created_at"]),
                deletedAt = readString(json.fields["deleted_at"]),
            )
        }
    }

    /**
     * Lists all thirteen keys in the same order as fromJson, and hands null properties to the
     * OrNull helpers, which decide how they are encoded.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "user_id" to bamInt64NumberOrNull(userId),
        "ref_type" to bamValueOrNull(refType),
        "ref_id" to bamValueOrNull(refId),
        "name" to bamValueOrNull(name),
        "step" to bamInt64NumberOrNull(step),
        "status" to bamInt64NumberOrNull(status),
        "interrupt_reason" to bamInt64NumberOrNull(interruptReason),
        "message_key" to bamValueOrNull(messageKey),
        "space_uri" to bamValueOrNull(spaceUri),
        "updated_at" to bamValueOrNull(updatedAt),
        "created_at" to bamValueOrNull(createdAt),
        "deleted_at" to bamValueOrNull(deletedAt),
    )
}
