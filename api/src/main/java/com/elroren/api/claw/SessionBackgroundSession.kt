/*
 * Maps a background-session record to and from the BamValue object model under snake_case keys.
 * toJson writes each property under its key, and fromJson reads the same keys back, so a key
 * renamed in one method must be renamed in the other or the round trip drops that value. The type
 * and status enums and the nested task objects go through their own types' fromJson.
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
 * Every property is nullable and defaults to null, so any subset can be set. Five task slots sit
 * beside type, and the subagent and cron slots share the ProcessProcess type.
 */
public data class SessionBackgroundSession(
    val type: CommonBackgroundTaskType? = null,
    val mobileTask: CommonMobileMobileTaskItem? = null,
    val browserUseTask: CommonComputerBrowserUseMessage? = null,
    val subagentTask: ProcessProcess? = null,
    val cronTask: ProcessProcess? = null,
    val computerUseTask: CommonComputerComputerTaskItem? = null,
    val status: SessionSessionStatus? = null,
    val costTimeMs: String? = null,
    val createTime: String? = null,
    val rootSessionId: String? = null,
    val canOperate: Boolean? = null,
    val userId: String? = null,
    val accountId: String? = null,
    val userName: String? = null,
    val clawAvatarUri: String? = null,
    val clawId: String? = null,
) : BamJsonSerializable {
    /**
     * cost_time_ms and create_time are held as strings but go through bamInt64NumberOrNull instead
     * of bamValueOrNull, so they are written in int64 number form, mirroring readInt64 in
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to type.bamValueOrNull(),
        "mobile_task" to mobileTask.bamValueOrNull(),
        "browser_use_task" to browserUseTask.bamValueOrNull(),
        "subagent_task" to subagentTask.bamValueOrNull(),
        "cron_task" to cronTask.bamValueOrNull(),
        "computer_use_task" to computerUseTask.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "cost_time_ms" to costTimeMs.bamInt64NumberOrNull(),
        "create_time" to createTime.bamInt64NumberOrNull(),
        "root_session_id" to rootSessionId.bamValueOrNull(),
        "can_operate" to canOperate.bamValueOrNull(),
        "user_id" to userId.bamValueOrNull(),
        "account_id" to accountId.bamValueOrNull(),
        "user_name" to userName.bamValueOrNull(),
        "claw_avatar_uri" to clawAvatarUri.bamValueOrNull(),
        "claw_id" to clawId.bamValueOrNull(),
    )

    companion object {
        // Each key is read on its own, so a missing or unreadable key affects only its property.
        // Nested objects pass through readObject with a lambda that calls the nested type's
        // fromJson, while type and status take the raw field directly.
        fun fromJson(json: BamValue.ObjectValue?): SessionBackgroundSession? {
            // A null object yields null rather than an instance with all fields empty, so callers
            // can tell an absent session from an empty one.
            if (json == null) return null
            return SessionBackgroundSession(
                type = CommonBackgroundTaskType.fromJson(json.fields["type"]),
                mobileTask = readObject(json.fields["mobile_task"]) { value: BamValue.ObjectValue -> CommonMobileMobileTaskItem.fromJson(value) },
                browserUseTask = readObject(json.fields["browser_use_task"]) { value: BamValue.ObjectValue -> CommonComputerBrowserUseMessage.fromJson(value) },
                subagentTask = readObject(json.fields["subagent_task"]) { value: BamValue.ObjectValue -> ProcessProcess.fromJson(value) },
                cronTask = readObject(json.fields["cron_task"]) { value: BamValue.ObjectValue -> ProcessProcess.fromJson(value) },
                computerUseTask = readObject(json.fields["computer_use_task"]) { value: BamValue.ObjectValue -> CommonComputerComputerTaskItem.fromJson(value) },
                status = SessionSessionStatus.fromJson(json.fields["status"]),
                costTimeMs = readInt64(json.fields["cost_time_ms"]),
                createTime = readInt64(json.fields["create_time"]),
                rootSessionId = readString(json.fields["root_session_id"]),
                canOperate = readBoolean(json.fields["can_operate"]),
                userId = readString(json.fields["user_id"]),
                accountId = readString(json.fields["account_id"]),
                userName = readString(json.fields["user_name"]),
                clawAvatarUri = readString(json.fields["claw_avatar_uri"]),
                clawId = readString(json.fields["claw_id"]),
            )
        }
    }
}
