/*
 * Holds one bot task record and converts it to and from the Bam JSON object model. toJson writes
 * each property under a snake_case key, and the companion fromJson reads the same keys back.
 * Identifier and time fields that are 64-bit integers on the wire are kept as strings in both
 * directions. Status-like fields decode through their enums' wire matching, and trigger and action
 * decode as nested objects.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so callers can build a record with only the
 * fields they know.
 */
data class BotTaskCommonTaskInfo(
    val id: String? = null,
    val idStr: String? = null,
    val connectorId: String? = null,
    val name: String? = null,
    val trigger: BotTaskCommonTrigger? = null,
    val action: BotTaskCommonAction? = null,
    val status: BotTaskCommonTaskStatus? = null,
    val createTime: String? = null,
    val originId: String? = null,
    val creatorUid: String? = null,
    val chatType: BotTaskCommonChatType? = null,
    val config: String? = null,
    val connectorIds: List<String>? = null,
    val botVersion: String? = null,
    val execResult: BotTaskCommonTaskExecStatus? = null,
    val nextExecDuration: Double? = null,
    val validStatus: Boolean? = null,
) : BamJsonSerializable {
    /**
     * id, connector_id, create_time and origin_id go through the int64 helpers, and connector_ids
     * goes through the int64 list helper. id_str and creator_uid are written as plain values even
     * though they are also strings. Keep every key spelled exactly as in fromJson, or a written
     * record will not read back.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamInt64NumberOrNull(id),
            "id_str" to bamValueOrNull(idStr),
            "connector_id" to bamInt64NumberOrNull(connectorId),
            "name" to bamValueOrNull(name),
            "trigger" to bamValueOrNull(trigger),
            "action" to bamValueOrNull(action),
            "status" to bamValueOrNull(status),
            "create_time" to bamInt64NumberOrNull(createTime),
            "origin_id" to bamInt64NumberOrNull(originId),
            "creator_uid" to bamValueOrNull(creatorUid),
            "chat_type" to bamValueOrNull(chatType),
            "config" to bamValueOrNull(config),
            "connector_ids" to bamInt64ListOrNull(connectorIds),
            "bot_version" to bamValueOrNull(botVersion),
            "exec_result" to bamValueOrNull(execResult),
            "next_exec_duration" to bamValueOrNull(nextExecDuration),
            "valid_status" to bamValueOrNull(validStatus),
        )
    }

    companion object {
        /**
         * Each key is read with a typed reader that matches how toJson writes it. status,
         * chat_type and exec_result pass the raw value to their enum fromJson, which yields null
         * for a value that matches no entry.
         */
        fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonTaskInfo? {
            // A missing object gives a null record rather than one with all-null fields.
            if (json == null) return null
            return BotTaskCommonTaskInfo(
                id = json.fields["id"].readInt64(),
                idStr = json.fields["id_str"].readString(),
                connectorId = json.fields["connector_id"].readInt64(),
                name = json.fields["name"].readString(),
                trigger = json.fields["trigger"].readObject { BotTaskCommonTrigger.fromJson(it) },
                action = json.fields["action"].readObject { BotTaskCommonAction.fromJson(it) },
                status = BotTaskCommonTaskStatus.fromJson(json.fields["status"]),
                createTime = json.fields["create_time"].readInt64(),
                originId = json.fields["origin_id"].readInt64(),
                creatorUid = json.fields["creator_uid"].readString(),
                chatType = BotTaskCommonChatType.fromJson(json.fields["chat_type"]),
                config = json.fields["config"].readString(),
                connectorIds = json.fields["connector_ids"].readList { it.readInt64() },
                botVersion = json.fields["bot_version"].readString(),
                execResult = BotTaskCommonTaskExecStatus.fromJson(json.fields["exec_result"]),
                nextExecDuration = json.fields["next_exec_duration"].readDouble(),
                validStatus = json.fields["valid_status"].readBoolean(),
            )
        }
    }
}
