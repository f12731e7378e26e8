/*
 * Holds two optional string ids and maps them to and from a BamValue object under the keys task_id
 * and user_id; fromJson reads exactly the keys that toJson writes.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

@Suppress("UNCHECKED_CAST")
data class CozeStudioOpenSandboxRequest(
    val taskId: String? = null,
    val userId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(this.taskId),
            "user_id" to bamValueOrNull(this.userId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeStudioOpenSandboxRequest? {
            // A null object yields a null request, not one whose fields are all null.
            if (json == null) {
                return null
            }
            return CozeStudioOpenSandboxRequest(
                taskId = readString(json.fields["task_id"]),
                userId = readString(json.fields["user_id"]),
            )
        }
    }
}
