/*
 * Carries the task and enterprise identifiers for an export-task lookup. toJson writes them under
 * snake_case keys, and fromJson rebuilds them from the same keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BillPublicGetExportTaskRequest(
    val taskId: String? = null,
    val enterpriseId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "enterprise_id" to bamValueOrNull(enterpriseId)
    )

    companion object {
        // A null object gives null rather than an empty request. The keys read here must stay
        // identical to the ones toJson writes, or a round trip loses the value.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetExportTaskRequest? = json?.let {
            BillPublicGetExportTaskRequest(
                taskId = it.fields["task_id"].readString(),
                enterpriseId = it.fields["enterprise_id"].readString()
            )
        }
    }
}
