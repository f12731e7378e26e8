/*
 * Wraps a list of workflows under the workflow_list key and converts it to and from a BamValue
 * object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiWorkflowReferencesData(
    val workflowList: List<DeveloperApiWorkflowV2?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_list" to bamValueOrNull(workflowList),
    )

    companion object {
        // A null object returns null. Each list element passes through readObject and then
        // DeveloperApiWorkflowV2.fromJson, so elements stay nullable in the result.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkflowReferencesData? = json?.let {
            DeveloperApiWorkflowReferencesData(
                workflowList = readList(it.fields["workflow_list"]) { value -> readObject(value) { obj -> DeveloperApiWorkflowV2.fromJson(obj) } },
            )
        }
    }
}
