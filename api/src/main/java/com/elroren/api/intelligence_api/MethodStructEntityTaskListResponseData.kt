/*
 * Payload held in MethodStructEntityTaskListResponse.data: a list of MethodStructTaskData,
 * converted to and from a BamValue object under task_list.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class MethodStructEntityTaskListResponseData(
    val taskList: List<MethodStructTaskData>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_list" to bamValueOrNull(taskList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructEntityTaskListResponseData? = json?.let {
            MethodStructEntityTaskListResponseData(
                taskList = readList(it.fields["task_list"]) { value -> readObject(value, MethodStructTaskData::fromJson) }
            )
        }
    }
}
