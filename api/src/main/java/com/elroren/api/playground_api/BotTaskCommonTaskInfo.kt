/*
 * Converts a bot task record between its Kotlin form and a BamValue object keyed by snake_case
 * names. toJson builds the object field by field. The companion fromJson reads each field back and
 * hands the nested trigger and action objects, and the enum-valued fields, to those types' own
 * fromJson. Several 64-bit ids and the creation time are held as Kotlin strings but written as
 * numbers, while idStr is written as plain text. Every property is nullable with a null default.
 */
package com.elroren.api.playground_api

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
 * Each property maps to one key in both toJson and fromJson, so a new field needs a matching entry
 * in both, with the same key and the same number or text form, or it will not round-trip.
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
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to ((id).bamInt64NumberOrNull()),
            "id_str" to (idStr).bamValueOrNull(),
            "connector_id" to ((connectorId).bamInt64NumberOrNull()),
            "name" to (name).bamValueOrNull(),
            "trigger" to (trigger).bamValueOrNull(),
            "action" to (action).bamValueOrNull(),
            "status" to (status).bamValueOrNull(),
            "create_time" to ((createTime).bamInt64NumberOrNull()),
            "origin_id" to ((originId).bamInt64NumberOrNull()),
            "creator_uid" to (creatorUid).bamValueOrNull(),
            "chat_type" to (chatType).bamValueOrNull(),
            "config" to (config).bamValueOrNull(),
            "connector_ids" to (connectorIds).bamInt64ListOrNull(),
            "bot_version" to (botVersion).bamValueOrNull(),
            "exec_result" to (execResult).bamValueOrNull(),
            "next_exec_duration" to (nextExecDuration).bamValueOrNull(),
            "valid_status" to (validStatus).bamValueOrNull(),
        )
    }

    companion object {
        /**
         * A null input gives null. Otherwise reading mirrors toJson: int64 keys come back through
         * readInt64 into the String properties, and connector_ids is read element by element with
         * readInt64.
         */
        fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonTaskInfo? {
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
