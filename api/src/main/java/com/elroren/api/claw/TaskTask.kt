/*
 * Maps a task record between its Kotlin form and a BamValue JSON object, with every property
 * nullable and defaulting to null so that a partly filled record can be built or decoded. toJson
 * writes each property under a snake_case key, and fromJson reads the same keys back. Adding a
 * property therefore means editing the constructor and both key lists, and keeping the key
 * spellings matched. The nested result goes through TaskTaskResult's own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * The three timestamp properties ending in Ms are held as String, yet they travel as 64-bit JSON
 * numbers.
 */
data class TaskTask(
    val id: String? = null,
    val sessionId: String? = null,
    val kind: String? = null,
    val description: String? = null,
    val status: String? = null,
    val cancelRequested: Boolean? = null,
    val createdAtMs: String? = null,
    val updatedAtMs: String? = null,
    val doneAtMs: String? = null,
    val result: TaskTaskResult? = null,
    val clawId: String? = null,
    val clawAvatarUri: String? = null,
    val userId: String? = null,
    val accountId: String? = null,
    val userName: String? = null,
    val canOperate: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The *AtMs strings go through bamInt64NumberOrNull instead of bamValueOrNull, so they are
     * written as int64 numbers rather than JSON strings, while every other property uses
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(this.id),
        "session_id" to bamValueOrNull(this.sessionId),
        "kind" to bamValueOrNull(this.kind),
        "description" to bamValueOrNull(this.description),
        "status" to bamValueOrNull(this.status),
        "cancel_requested" to bamValueOrNull(this.cancelRequested),
        "created_at_ms" to bamInt64NumberOrNull(this.createdAtMs),
        "updated_at_ms" to bamInt64NumberOrNull(this.updatedAtMs),
        "done_at_ms" to bamInt64NumberOrNull(this.doneAtMs),
        "result" to bamValueOrNull(this.result),
        "claw_id" to bamValueOrNull(this.clawId),
        "claw_avatar_uri" to bamValueOrNull(this.clawAvatarUri),
        "user_id" to bamValueOrNull(this.userId),
        "account_id" to bamValueOrNull(this.accountId),
        "user_name" to bamValueOrNull(this.userName),
        "can_operate" to bamValueOrNull(this.canOperate),
    )

    companion object {
        // A null object yields a null task rather than an empty one. The three *_at_ms keys are
        // read with readInt64, whose result is stored in the String properties; this matches the
        // number writer used in toJson.
        fun fromJson(json: BamValue.ObjectValue?): TaskTask? = if (json == null) null else TaskTask(
            id = readString(json.fields["id"]),
            sessionId = readString(json.fields["session_id"]),
            kind = readString(json.fields["kind"]),
            description = readString(json.fields["description"]),
            status = readString(json.fields["status"]),
            cancelRequested = readBoolean(json.fields["cancel_requested"]),
            createdAtMs = readInt64(json.fields["created_at_ms"]),
            updatedAtMs = readInt64(json.fields["updated_at_ms"]),
            doneAtMs = readInt64(json.fields["done_at_ms"]),
            result = readObject(json.fields["result"]) { o -> TaskTaskResult.fromJson(o) },
            clawId = readString(json.fields["claw_id"]),
            clawAvatarUri = readString(json.fields["claw_avatar_uri"]),
            userId = readString(json.fields["user_id"]),
            accountId = readString(json.fields["account_id"]),
            userName = readString(json.fields["user_name"]),
            canOperate = readBoolean(json.fields["can_operate"]),
        )
    }
}
