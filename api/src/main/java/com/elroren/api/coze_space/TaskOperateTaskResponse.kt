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
 * Response of a task operation.
 *
 * @property code Response code, carried as a 64-bit number on the wire
 * @property msg Response message
 * @property data Task operation result data
 */
data class TaskOperateTaskResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: TaskOperateTaskData? = null,
) : BamJsonSerializable {
    /**
     * code is held as text but written as a 64-bit number, and fromJson reads it back with
     * readInt64. Both sides must change together.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        // A null json gives null. Otherwise a response is always built, field by field.
        public fun fromJson(json: BamValue.ObjectValue?): TaskOperateTaskResponse? = json?.let { value ->
            TaskOperateTaskResponse(
                code = readInt64(value.fields["code"]),
                msg = readString(value.fields["msg"]),
                data = readObject(value.fields["data"]) { TaskOperateTaskData.fromJson(it) },
            )
        }
    }
}
