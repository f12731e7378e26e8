/*
 * Search request holding a list of MethodStructTaskStruct, written under task_list and rebuilt
 * from a BamValue object. It has the same shape as MethodStructEntityTaskListResponseData but a
 * different element type.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class MethodStructEntityTaskSearchRequest(
    val taskList: List<MethodStructTaskStruct>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_list" to bamValueOrNull(taskList)
    )

    companion object {
        // A null object gives null; each element passes through readObject with
        // MethodStructTaskStruct.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): MethodStructEntityTaskSearchRequest? = json?.let {
            MethodStructEntityTaskSearchRequest(
                taskList = readList(it.fields["task_list"]) { value -> readObject(value, MethodStructTaskStruct::fromJson) }
            )
        }
    }
}
