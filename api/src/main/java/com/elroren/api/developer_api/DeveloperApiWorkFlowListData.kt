/*
 * Holds one workflow listing, the workflow records plus a total count, and converts it to and from
 * Bam JSON using the same key names in both directions.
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

data class DeveloperApiWorkFlowListData(
    val workflowList: List<DeveloperApiWorkFlow>? = null,
    val total: String? = null,
) : BamJsonSerializable {
    /**
     * total is a string in Kotlin but is written as a 64-bit number and read back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_list" to workflowList.bamValueOrNull(),
        "total" to total.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowListData? {
            if (json == null) return null
            // Each workflow_list element is unwrapped as an object and handed to
            // DeveloperApiWorkFlow.fromJson.
            return DeveloperApiWorkFlowListData(
                workflowList = json.fields["workflow_list"].readList { item ->
                    item.readObject { DeveloperApiWorkFlow.fromJson(it) }
                },
                total = json.fields["total"].readInt64(),
            )
        }
    }
}
