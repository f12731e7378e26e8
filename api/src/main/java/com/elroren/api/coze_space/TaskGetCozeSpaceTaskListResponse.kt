/*
 * Holds the reply to a task-list request: a code, a message and a nested
 * TaskGetCozeSpaceTaskListData payload. fromJson hands the "data" object to
 * TaskGetCozeSpaceTaskListData.fromJson, and toJson writes it back through bamValueOrNull.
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

data class TaskGetCozeSpaceTaskListResponse(

    val code: String? = null,

    val msg: String? = null,

    val data: TaskGetCozeSpaceTaskListData? = null

) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskGetCozeSpaceTaskListResponse? {
            if (json == null) return null
            // code is kept as a String, but it is read with readInt64 and written with
            // bamInt64NumberOrNull. Absent keys leave their fields null instead of failing.
            return TaskGetCozeSpaceTaskListResponse(
                code = json.fields["code"]?.readInt64(),
                msg = json.fields["msg"]?.readString(),
                data = json.fields["data"]?.readObject { TaskGetCozeSpaceTaskListData.fromJson(it) }
            )
        }
    }
}
