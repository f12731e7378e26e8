/*
 * Request carrying a space id and a list of task ids, written to a BamValue object under space_id
 * and task_id_list and rebuilt from one.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class MethodStructEntityTaskListRequest(
    val spaceId: String? = null,
    val taskIdList: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "task_id_list" to bamValueOrNull(taskIdList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructEntityTaskListRequest? = json?.let {
            MethodStructEntityTaskListRequest(
                spaceId = readString(it.fields["space_id"]),
                taskIdList = readList(it.fields["task_id_list"]) { value -> readString(value) }
            )
        }
    }
}
