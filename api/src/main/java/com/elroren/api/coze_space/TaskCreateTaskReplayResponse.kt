/*
 * Models the reply to a create-replay call. toJson writes code, msg and data, and fromJson reads
 * them back, passing the nested data object to TaskCreateTaskReplayResponseData.fromJson.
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

data class TaskCreateTaskReplayResponse(
    
    val code: String? = null,
    
    val msg: String? = null,
    
    val data: TaskCreateTaskReplayResponseData? = null
) : BamJsonSerializable {
    /**
     * As in TaskCreateCozeSpaceTaskResponse, code is written with bamInt64NumberOrNull and read
     * with readInt64, while msg and data go through the generic helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(this.code), "msg" to bamValueOrNull(this.msg), "data" to bamValueOrNull(this.data))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskCreateTaskReplayResponse? {
            if (json == null) return null
            return TaskCreateTaskReplayResponse(code = readInt64(json.fields["code"]), msg = readString(json.fields["msg"]), data = readObject(json.fields["data"], { obj -> TaskCreateTaskReplayResponseData.fromJson(obj) }))
        }
    }
}
