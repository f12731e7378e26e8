/*
 * Holds one page of guiding messages plus the task's status, run mode, name and run time, and maps
 * them to and from a BamValue object. Paging state travels as the cursor and nextKey strings.
 * Nested messages decode through MessageMessage.fromJson and the two task enums through their own
 * fromJson, so each level reads only its own keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageGetGuidingMessageListResponseData(
    val messages: List<MessageMessage>? = null,
    val cursor: String? = null,
    val taskStatus: CommonCozeSpaceTaskStatus? = null,
    val taskRunMode: CommonTaskRunMode? = null,
    val nextKey: String? = null,
    val runTime: String? = null,
    val taskName: String? = null,
) : BamJsonSerializable {

    override fun toJson(): ObjectValue {
        return bamObject(
            "messages" to bamValueOrNull(messages),
            "cursor" to bamValueOrNull(cursor),
            "task_status" to bamValueOrNull(taskStatus),
            "task_run_mode" to bamValueOrNull(taskRunMode),
            "next_key" to bamValueOrNull(nextKey),
            "run_time" to bamInt64NumberOrNull(runTime),
            "task_name" to bamValueOrNull(taskName),
        )
    }

    companion object {
        fun fromJson(json: ObjectValue?): MessageGetGuidingMessageListResponseData? {
            if (json == null) return null
            return MessageGetGuidingMessageListResponseData(
                messages = readList(json.fields["messages"]) { item ->
                    readObject(item) { value -> MessageMessage.fromJson(value) }
                },
                cursor = readString(json.fields["cursor"]),
                taskStatus = CommonCozeSpaceTaskStatus.fromJson(json.fields["task_status"]),
                taskRunMode = CommonTaskRunMode.fromJson(json.fields["task_run_mode"]),
                nextKey = readString(json.fields["next_key"]),
                runTime = readInt64(json.fields["run_time"]),
                taskName = readString(json.fields["task_name"]),
            )
        }
    }
}
