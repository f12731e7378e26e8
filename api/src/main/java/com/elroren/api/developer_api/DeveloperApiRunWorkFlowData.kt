/*
 * Carries the workflowId and executeId strings to and from a BamValue object, using camelCase keys
 * that match the property names.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiRunWorkFlowData(
    val workflowId: String? = null,
    val executeId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "workflowId" to bamValueOrNull(workflowId),
            "executeId" to bamValueOrNull(executeId),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRunWorkFlowData? {
            // A null json gives a null result before any field is read, and a key missing from
            // json.fields looks up as null.
            if (json == null) return null
            return DeveloperApiRunWorkFlowData(
                workflowId = readString(json.fields["workflowId"]),
                executeId = readString(json.fields["executeId"]),
            )
        }
    }
}
