/*
 * Holds code, its language and an isolation key as optional strings, and converts them to and from
 * a BamValue object for a run-code call.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class WorkflowPlatformWorkflowPlatformRunCodeRequest(
    val code: String? = null,
    val language: String? = null,
    val isolationKey: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "language" to bamValueOrNull(language),
        "isolation_key" to bamValueOrNull(isolationKey)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkflowPlatformWorkflowPlatformRunCodeRequest? {
            if (json == null) return null
            return WorkflowPlatformWorkflowPlatformRunCodeRequest(readString(json.fields["code"]), readString(json.fields["language"]), readString(json.fields["isolation_key"]))
        }
    }
}
