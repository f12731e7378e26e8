/*
 * Wraps one optional result string and converts it to and from a BamValue object.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class WorkflowPlatformWorkflowPlatformRunCodeResponse(
    val result: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Result" to bamValueOrNull(result)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkflowPlatformWorkflowPlatformRunCodeResponse? {
            if (json == null) return null
            return WorkflowPlatformWorkflowPlatformRunCodeResponse(readString(json.fields["Result"]))
        }
    }
}
