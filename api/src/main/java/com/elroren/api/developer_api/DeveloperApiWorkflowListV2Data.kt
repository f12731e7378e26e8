/*
 * Wraps a list of workflows together with a total count. The total is kept as a String in Kotlin,
 * but it is written with bamInt64NumberOrNull and read back with readInt64, so it crosses the wire
 * as a 64-bit number.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiWorkflowListV2Data(
    val workflowList: List<DeveloperApiWorkflowV2>? = null,
    val total: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_list" to bamValueOrNull(workflowList),
        "total" to bamInt64NumberOrNull(total),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkflowListV2Data? {
            if (json == null) return null
            // Each list element is read as an object and passed to
            // DeveloperApiWorkflowV2.fromJson.
            return DeveloperApiWorkflowListV2Data(workflowList = json.fields["workflow_list"].readList { it.readObject { item -> DeveloperApiWorkflowV2.fromJson(item) } }, total = json.fields["total"].readInt64())
        }
    }
}
