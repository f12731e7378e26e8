/*
 * Carries the id and input strings sent to run an admin workflow, written and read under keys with
 * the same names.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminRunWorkflowRequest(
    val id: String? = null,
    val input: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = com.elroren.api.bamObject(
        "id" to bamValueOrNull(id),
        "input" to bamValueOrNull(input),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminRunWorkflowRequest? {
            // A null input gives null; any other object goes straight to the constructor, with
            // each key read by readString.
            if (json == null) return null
            return AdminRunWorkflowRequest(
                id = readString(json.fields["id"]),
                input = readString(json.fields["input"]),
            )
        }
    }
}
