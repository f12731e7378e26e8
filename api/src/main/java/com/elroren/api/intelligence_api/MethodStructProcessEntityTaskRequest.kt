/*
 * Request that applies one MethodStructTaskAction to a list of task ids under an entity id. It is
 * stored under the snake_case keys entity_id, action and task_id_list, and toJson and fromJson
 * share those keys. The action travels as its enum wire value, and each list element is read as a
 * string.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 任务执行的请求
 */
data class MethodStructProcessEntityTaskRequest(
    val entityId: String? = null,
    val action: MethodStructTaskAction? = null,
    val taskIdList: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_id" to bamValueOrNull(entityId),
        "action" to bamValueOrNull(action),
        "task_id_list" to bamValueOrNull(taskIdList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructProcessEntityTaskRequest? {
            if (json == null) return null
            return MethodStructProcessEntityTaskRequest(
                entityId = readString(json.fields["entity_id"]),
                action = MethodStructTaskAction.fromJson(json.fields["action"]),
                taskIdList = readList(json.fields["task_id_list"]) { readString(it) },
            )
        }
    }
}
