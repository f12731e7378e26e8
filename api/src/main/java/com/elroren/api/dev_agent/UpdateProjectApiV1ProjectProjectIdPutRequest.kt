/*
 * Holds the optional fields of a project update as nullable Kotlin strings and converts them to
 * and from a BamValue object keyed by snake_case names. toJson writes each property through a
 * helper chosen for that field, and the companion fromJson reads the same keys back with the
 * matching reader. A key or helper changed on one side must therefore change on the other for a
 * value to survive a round trip.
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
 * Every property defaults to null, so an instance can be built with only the fields a caller sets;
 * numeric values are still typed String here.
 */
data class UpdateProjectApiV1ProjectProjectIdPutRequest(
    val name: String? = null,
    val step: String? = null,
    val status: String? = null,
    val interruptReason: String? = null,
    val messageKey: String? = null,
    val spaceUri: String? = null,
    val deletedAt: String? = null,
    val refType: String? = null,
    val refId: String? = null,
    val userId: String? = null,
    val projectId: String? = null
) : BamJsonSerializable {
    /**
     * Five keys (step, status, interrupt_reason, user_id, project_id) go through
     * bamInt64NumberOrNull and the other six through bamValueOrNull. Each pairs with a reader in
     * fromJson: step pairs with readInt64, name with readString.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "step" to step.bamInt64NumberOrNull(),
        "status" to status.bamInt64NumberOrNull(),
        "interrupt_reason" to interruptReason.bamInt64NumberOrNull(),
        "message_key" to messageKey.bamValueOrNull(),
        "space_uri" to spaceUri.bamValueOrNull(),
        "deleted_at" to deletedAt.bamValueOrNull(),
        "ref_type" to refType.bamValueOrNull(),
        "ref_id" to refId.bamValueOrNull(),
        "user_id" to userId.bamInt64NumberOrNull(),
        "project_id" to projectId.bamInt64NumberOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UpdateProjectApiV1ProjectProjectIdPutRequest? {
            // A null object yields a null request rather than one with all fields null; a key
            // absent from fields is looked up as null and passed to the reader as is.
            if (json == null) return null
            return UpdateProjectApiV1ProjectProjectIdPutRequest(
                name = readString(json.fields["name"]),
                step = readInt64(json.fields["step"]),
                status = readInt64(json.fields["status"]),
                interruptReason = readInt64(json.fields["interrupt_reason"]),
                messageKey = readString(json.fields["message_key"]),
                spaceUri = readString(json.fields["space_uri"]),
                deletedAt = readString(json.fields["deleted_at"]),
                refType = readString(json.fields["ref_type"]),
                refId = readString(json.fields["ref_id"]),
                userId = readInt64(json.fields["user_id"]),
                projectId = readInt64(json.fields["project_id"])
            )
        }
    }
}
