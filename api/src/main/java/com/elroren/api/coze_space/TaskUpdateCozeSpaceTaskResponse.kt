/*
 * Models the reply to a task update, holding a code, a message and an optional
 * TaskUpdateCozeSpaceTaskData payload, mapped to and from a BamValue object.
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

data class TaskUpdateCozeSpaceTaskResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: TaskUpdateCozeSpaceTaskData? = null,
) : BamJsonSerializable {
    /**
     * code goes through the Int64 helpers on both write and read, while msg and data use the
     * generic ones, so changing its type means touching both toJson and fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskUpdateCozeSpaceTaskResponse? {
            if (json == null) return null
            return TaskUpdateCozeSpaceTaskResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { TaskUpdateCozeSpaceTaskData.fromJson(it) },
            )
        }
    }
}
