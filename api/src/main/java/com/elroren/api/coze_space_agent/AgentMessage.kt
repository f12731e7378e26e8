/*
 * Converts an agent message between a BamValue object with snake_case keys and a Kotlin data class
 * with camelCase properties. fromJson reads each of the fourteen keys with a reader helper that
 * matches the property's type. The nested data object is parsed by AgentMessageData.fromJson. The
 * extra map is kept as raw BamValue entries rather than typed fields. toJson writes the same
 * fourteen keys back out.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so code can build a message with only the
 * fields it needs.
 */
data class AgentMessage(
    val id: String? = null,
    val stepId: String? = null,
    val parentStepIds: List<String>? = null,
    val type: String? = null,
    val data: AgentMessageData? = null,
    val nextKey: String? = null,
    val isFinish: Boolean? = null,
    val isStepFinish: Boolean? = null,
    val subTaskId: String? = null,
    val isSubTaskFinish: Boolean? = null,
    val taskId: String? = null,
    val extra: Map<String, BamValue>? = null,
    val blockBySensitive: Boolean? = null,
    val recordRootId: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when the input object itself is null; otherwise it always builds a
         * message.
         */
        fun fromJson(json: BamValue.ObjectValue?): AgentMessage? {
            val obj = json ?: return null

            // Each key is read on its own, so one field's result does not affect the others.
            return AgentMessage(
                id = obj.fields["id"].readString(),
                stepId = obj.fields["step_id"].readString(),
                parentStepIds = obj.fields["parent_step_ids"].readList { it.readString() },
                type = obj.fields["type"].readString(),
                data = obj.fields["data"].readObject { AgentMessageData.fromJson(it) },
                nextKey = obj.fields["next_key"].readString(),
                isFinish = obj.fields["is_finish"].readBoolean(),
                isStepFinish = obj.fields["is_step_finish"].readBoolean(),
                subTaskId = obj.fields["sub_task_id"].readString(),
                isSubTaskFinish = obj.fields["is_sub_task_finish"].readBoolean(),
                taskId = obj.fields["task_id"].readString(),
                extra = obj.fields["extra"].readJsonObject(),
                blockBySensitive = obj.fields["block_by_sensitive"].readBoolean(),
                recordRootId = obj.fields["record_root_id"].readString()
            )
        }
    }

    /**
     * These key names must stay identical to those in fromJson so that a written message parses
     * back into the same properties.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "step_id" to stepId.bamValueOrNull(),
        "parent_step_ids" to parentStepIds.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
        "next_key" to nextKey.bamValueOrNull(),
        "is_finish" to isFinish.bamValueOrNull(),
        "is_step_finish" to isStepFinish.bamValueOrNull(),
        "sub_task_id" to subTaskId.bamValueOrNull(),
        "is_sub_task_finish" to isSubTaskFinish.bamValueOrNull(),
        "task_id" to taskId.bamValueOrNull(),
        "extra" to extra.bamValueOrNull(),
        "block_by_sensitive" to blockBySensitive.bamValueOrNull(),
        "record_root_id" to recordRootId.bamValueOrNull()
    )
}
