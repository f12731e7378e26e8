/*
 * Decodes and encodes the reply to a task-replay request: an outcome code, a message and a replay
 * list. The list is passed on to TaskGetTaskReplayResponseData, and a null root object gives a
 * null reply.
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

/**
 * Same envelope as TaskGetTaskReplayByIdResponse: code through the int64 helpers, msg as text and
 * data as a TaskGetTaskReplayResponseData.
 */
data class TaskGetTaskReplayResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: TaskGetTaskReplayResponseData? = null
) : BamJsonSerializable {
    /**
     * code is held as a String but written through the int64 helper, and fromJson reads it back
     * with readInt64, so both directions treat it as a 64-bit number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskReplayResponse? {
            val root = json ?: return null
            // data is built only through readObject, which hands the raw value to
            // TaskGetTaskReplayResponseData.fromJson, so changes to the replay shape belong in
            // that class.
            return TaskGetTaskReplayResponse(
                code = readInt64(root.fields["code"]),
                msg = readString(root.fields["msg"]),
                data = readObject(root.fields["data"]) { TaskGetTaskReplayResponseData.fromJson(it) },
            )
        }
    }
}
