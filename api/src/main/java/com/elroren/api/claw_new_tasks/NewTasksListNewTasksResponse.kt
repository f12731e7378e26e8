/*
 * Wraps a list-new-tasks reply, made of a data payload, a numeric code and a message, stored under
 * the keys data, code and msg. fromJson reverses toJson, building the data payload with
 * NewTasksListNewTasksData.fromJson.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class NewTasksListNewTasksResponse(
    val data: NewTasksListNewTasksData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("data" to bamValueOrNull(data), "code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewTasksListNewTasksResponse? = json?.let { o ->
            NewTasksListNewTasksResponse(data = readObject(o.fields["data"]) { NewTasksListNewTasksData.fromJson(it) }, code = readDouble(o.fields["code"]), msg = readString(o.fields["msg"]))
        }
    }
}
