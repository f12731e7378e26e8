/*
 * Wraps the reply to a replay-by-share-id request: a code, a message and an optional
 * TaskGetTaskReplayByIdResponseData payload. It has the same shape as TaskGetTaskInfoResponse and
 * differs only in the type of data, which is parsed by TaskGetTaskReplayByIdResponseData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class TaskGetTaskReplayByIdResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: TaskGetTaskReplayByIdResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskReplayByIdResponse? {
            val root = json ?: return null
            return TaskGetTaskReplayByIdResponse(
                code = run {
                    val value = root.fields["code"]
                    readInt64(value)
                },
                msg = run {
                    val value = root.fields["msg"]
                    readString(value)
                },
                data = run {
                    val value = root.fields["data"]
                    readObject(value) { TaskGetTaskReplayByIdResponseData.fromJson(it) }
                },
            )
        }
    }
}
