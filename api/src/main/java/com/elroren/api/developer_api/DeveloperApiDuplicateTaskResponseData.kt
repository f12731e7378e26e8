/*
 * Holds the new task ID returned after duplication, and converts it to and from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 复制任务 响应数据 */
data class DeveloperApiDuplicateTaskResponseData(
    /** 复制后的任务ID */
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
    )

    companion object {
        // Reads task_id, the same key toJson writes, so serialized output parses back through this
        // one key.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDuplicateTaskResponseData? = json?.let {
            DeveloperApiDuplicateTaskResponseData()
                .copy(taskId = readString(json.fields["task_id"]))
        }
    }
}
