/*
 * Holds a project record as nullable Kotlin strings, including id and the created_at and
 * updated_at values, and converts it to and from a BamValue object. toJson and the companion
 * fromJson use the same snake_case keys. They pair bamInt64NumberOrNull with readInt64 and
 * bamValueOrNull with readString. A key or helper changed in one method must be changed in the
 * other, or that field is lost on a round trip.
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
 * id, userId, step, status and interruptReason are typed String, like the rest, and are handed to
 * the int64 helpers only at the JSON boundary.
 */
data class UpdateProjectApiV1ProjectProjectIdPutResponse2(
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
    /**
     * Writes five keys (id, user_id, step, status, interrupt_reason) through the int64 helper and
     * the other eight through bamValueOrNull, in constructor order.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamInt64NumberOrNull(),
        "user_id" to userId.bamInt64NumberOrNull(),
        "ref_type" to refType.bamValueOrNull(),
        "ref_id" to refId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "step" to step.bamInt64NumberOrNull(),
        "status" to status.bamInt64NumberOrNull(),
        "interrupt_reason" to interruptReason.bamInt64NumberOrNull(),
        "message_key" to messageKey.bamValueOrNull(),
        "space_uri" to spaceUri.bamValueOrNull(),
        "updated_at" to updatedAt.bamValueOrNull(),
        "created_at" to createdAt.bamValueOrNull(),
        "deleted_at" to deletedAt.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UpdateProjectApiV1ProjectProjectIdPutResponse2? {
            // A null object gives a null response; otherwise all thirteen properties are read, and
            // a missing key reaches its reader as a null lookup.
            if (json == null) return null
            return UpdateProjectApiV1ProjectProjectIdPutResponse2(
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
                deletedAt = readString(json.fields["deleted_at"])
            )
        }
    }
}
