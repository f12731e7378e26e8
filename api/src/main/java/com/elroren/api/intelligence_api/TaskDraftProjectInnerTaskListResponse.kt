/*
 * Envelope for the draft project inner task list reply: data holds the task list, while code and
 * msg carry the result. fromJson decodes data through TaskDraftProjectInnerTaskListData.fromJson,
 * which in turn decodes each task entry.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class TaskDraftProjectInnerTaskListResponse(
    val data: TaskDraftProjectInnerTaskListData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String in Kotlin but is written with bamInt64NumberOrNull and read with
     * readInt64, so on the wire it is an int64 number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskDraftProjectInnerTaskListResponse? {
            if (json == null) return null
            return TaskDraftProjectInnerTaskListResponse(
                data = json.fields["data"].readObject(TaskDraftProjectInnerTaskListData::fromJson),
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
