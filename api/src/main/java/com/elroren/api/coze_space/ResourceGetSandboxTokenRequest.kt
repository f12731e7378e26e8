/*
 * Holds the two string parameters of a sandbox-token request, task_id and action_url_code. They
 * are read with readString and written through bamValueOrNull under the same keys, so both
 * directions agree on naming.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceGetSandboxTokenRequest(
    val taskId: String? = null,
    val actionUrlCode: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetSandboxTokenRequest? {
            // A null object returns null rather than a request with both fields empty.
            if (json == null) return null
            return ResourceGetSandboxTokenRequest(
                taskId = readString(json.fields["task_id"]),
                actionUrlCode = readString(json.fields["action_url_code"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(this.taskId),
            "action_url_code" to bamValueOrNull(this.actionUrlCode),
        )
    }
}
