/*
 * Holds the payload of a message-list response: a page of messages, the paging markers cursor and
 * next_key, the task's status and run mode, its run time and a video flag. toJson and fromJson
 * pair each property with one snake_case key, and nested values are passed to their own types'
 * converters.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readString
import com.elroren.api.readInt64
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class MessageGetMessageListResponseData(
    val messages: List<MessageMessage>? = null,
    val cursor: String? = null,
    val taskStatus: CommonCozeSpaceTaskStatus? = null,
    val taskRunMode: CommonTaskRunMode? = null,
    val nextKey: String? = null,
    val runTime: String? = null,
    val isVideoTask: Boolean? = null
) : BamJsonSerializable {
    /**
     * runTime is a String written through bamInt64NumberOrNull, mirroring readInt64 in fromJson.
     * The two enum fields pass explicit type arguments to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "messages" to bamValueOrNull(this.messages),
        "cursor" to bamValueOrNull(this.cursor),
        "task_status" to bamValueOrNull<CommonCozeSpaceTaskStatus>(this.taskStatus),
        "task_run_mode" to bamValueOrNull<CommonTaskRunMode>(this.taskRunMode),
        "next_key" to bamValueOrNull(this.nextKey),
        "run_time" to bamInt64NumberOrNull(this.runTime),
        "is_video_task" to bamValueOrNull(this.isVideoTask)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageGetMessageListResponseData? {
            return if (json == null) null else MessageGetMessageListResponseData(
                messages = (json.fields["messages"]).readList { item -> (item).readObject { MessageMessage.fromJson(it) } },
                cursor = (json.fields["cursor"]).readString(),
                taskStatus = CommonCozeSpaceTaskStatus.fromJson(json.fields["task_status"]),
                taskRunMode = CommonTaskRunMode.fromJson(json.fields["task_run_mode"]),
                nextKey = (json.fields["next_key"]).readString(),
                runTime = (json.fields["run_time"]).readInt64(),
                isVideoTask = (json.fields["is_video_task"]).readBoolean()
            )
        }
    }
}
