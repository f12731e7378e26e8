/*
 * Models the reply to a create-task call as a serializable value: toJson builds an object with the
 * keys code, msg and data, and fromJson rebuilds the value from such an object. The nested data
 * object is handed to TaskCreateCozeSpaceTaskData.fromJson.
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

data class TaskCreateCozeSpaceTaskResponse(
    
    val code: String? = null,
    
    val msg: String? = null,
    
    val data: TaskCreateCozeSpaceTaskData? = null
) : BamJsonSerializable {
    /**
     * The code field is written through bamInt64NumberOrNull, not bamValueOrNull like msg and
     * data, and fromJson reads it back with readInt64 to match.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(this.code), "msg" to bamValueOrNull(this.msg), "data" to bamValueOrNull(this.data))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskCreateCozeSpaceTaskResponse? {
            if (json == null) return null
            return TaskCreateCozeSpaceTaskResponse(code = readInt64(json.fields["code"]), msg = readString(json.fields["msg"]), data = readObject(json.fields["data"], { obj -> TaskCreateCozeSpaceTaskData.fromJson(obj) }))
        }
    }
}
