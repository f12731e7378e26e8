/*
 * Holds a list of released workflows together with a total, and converts both to and from a
 * BamValue object. Each list entry is serialized and parsed by DeveloperApiReleasedWorkflow.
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

/**
 * total is a String but is written as an int64 number and read back with readInt64, the same
 * handling as the time fields of DeveloperApiReleasedWorkflow.
 */
data class DeveloperApiReleasedWorkflowData(
    val workflowList: List<DeveloperApiReleasedWorkflow>? = null,
    val total: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workflow_list" to workflowList.bamValueOrNull(),
            "total" to total.bamInt64NumberOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiReleasedWorkflowData? {
            if (json == null) return null
            return DeveloperApiReleasedWorkflowData(
                workflowList = json.fields["workflow_list"].readList { it.readObject { item -> DeveloperApiReleasedWorkflow.fromJson(item) } },
                total = json.fields["total"].readInt64()
            )
        }
    }
}
