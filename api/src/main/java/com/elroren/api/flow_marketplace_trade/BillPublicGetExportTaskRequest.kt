/*
 * Maps an export-task lookup request, a task id plus an enterprise id, to and from a BamValue
 * object under the keys task_id and enterprise_id.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BillPublicGetExportTaskRequest(
    val taskId: String? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )

    companion object {
        // Returns null only for a null input; otherwise each field takes whatever readString
        // yields for its key.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetExportTaskRequest? {
            if (json == null) return null
            return BillPublicGetExportTaskRequest(
                taskId = readString(json.fields["task_id"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }
}
