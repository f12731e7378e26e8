/*
 * Carries the workflow id for an execute pre-check request, written and read under the single key
 * "workflow_id".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiWKExecutePreCheckRequest(
    val workflowId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to workflowId.bamValueOrNull()
    )

    companion object {
        // A null object gives a null request, so callers must handle null before using the result.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWKExecutePreCheckRequest? = json?.let { DeveloperApiWKExecutePreCheckRequest(
            workflowId = readString(it.fields["workflow_id"])
        ) }
    }
}
