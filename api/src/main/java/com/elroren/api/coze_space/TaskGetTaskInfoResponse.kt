/*
 * Wraps a task-info reply: a code, a message and an optional TaskGetTaskInfoData payload. toJson
 * and fromJson use the same three keys, and fromJson passes the nested data object to
 * TaskGetTaskInfoData.fromJson, which in turn passes task_info to TaskCozeSpaceTask.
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

data class TaskGetTaskInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: TaskGetTaskInfoData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskInfoResponse? {
            val root = json ?: return null
            return TaskGetTaskInfoResponse(
                code = run {
                    val value = root.fields["code"]
                    // Read back with readInt64, matching how toJson writes code.
                    readInt64(value)
                },
                msg = run {
                    val value = root.fields["msg"]
                    readString(value)
                },
                data = run {
                    val value = root.fields["data"]
                    readObject(value) { TaskGetTaskInfoData.fromJson(it) }
                },
            )
        }
    }
}
