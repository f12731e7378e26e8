/*
 * Wraps one optional task id and maps it to and from a BamValue object under the key task_id,
 * which is the same in both directions.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

@Suppress("UNCHECKED_CAST")
data class CozeStudioOpenSandboxResponse(
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(this.taskId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeStudioOpenSandboxResponse? {
            // A null object gives a null response rather than an empty one, so callers must check
            // for null.
            if (json == null) {
                return null
            }
            return CozeStudioOpenSandboxResponse(
                taskId = readString(json.fields["task_id"]),
            )
        }
    }
}
