/*
 * Converts one message action to and from a BamValue object, including nested file objects, a list
 * of parent step ids and a free-form extra_info map kept as raw BamValue entries. toJson and
 * fromJson use the same eleven keys, so a field added to one needs adding to the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageAction(
    val actionId: String? = null,
    val actionSortId: String? = null,
    val content: String? = null,
    val computerContent: String? = null,
    val createTime: String? = null,
    val fileList: List<CommonFile>? = null,
    val actionType: String? = null,
    val toolOperationType: String? = null,
    val parentStepIds: List<String>? = null,
    val targetActionId: String? = null,
    val extraInfo: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    /**
     * create_time is the one String-typed property written with bamInt64NumberOrNull instead of
     * bamValueOrNull, and fromJson reads it back with readInt64 instead of readString, so the two
     * calls must stay paired.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "action_id" to bamValueOrNull(actionId),
            "action_sort_id" to bamValueOrNull(actionSortId),
            "content" to bamValueOrNull(content),
            "computer_content" to bamValueOrNull(computerContent),
            "create_time" to bamInt64NumberOrNull(createTime),
            "file_list" to bamValueOrNull(fileList),
            "action_type" to bamValueOrNull(actionType),
            "tool_operation_type" to bamValueOrNull(toolOperationType),
            "parent_step_ids" to bamValueOrNull(parentStepIds),
            "target_action_id" to bamValueOrNull(targetActionId),
            "extra_info" to bamValueOrNull(extraInfo),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageAction? {
            if (json == null) return null
            // Each item in file_list is decoded through CommonFile.fromJson, parent_step_ids items
            // through readString, and extra_info is taken whole by readJsonObject, so its entries
            // stay untyped BamValue for callers to interpret.
            return MessageAction(
                actionId = json.fields["action_id"].readString(),
                actionSortId = json.fields["action_sort_id"].readString(),
                content = json.fields["content"].readString(),
                computerContent = json.fields["computer_content"].readString(),
                createTime = json.fields["create_time"].readInt64(),
                fileList = json.fields["file_list"].readList { item -> item.readObject(CommonFile::fromJson) },
                actionType = json.fields["action_type"].readString(),
                toolOperationType = json.fields["tool_operation_type"].readString(),
                parentStepIds = json.fields["parent_step_ids"].readList { item -> item.readString() },
                targetActionId = json.fields["target_action_id"].readString(),
                extraInfo = json.fields["extra_info"].readJsonObject(),
            )
        }
    }
}
