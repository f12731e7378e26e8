/*
 * Converts an admin delete-task-example request to and from a BamValue object, mapping the
 * property exampleId to the key "example_id" in both toJson and fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminDeleteTaskExampleRequest(
    val exampleId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "example_id" to bamValueOrNull(exampleId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminDeleteTaskExampleRequest? {
            // Only a null object gives null; otherwise a request is always built.
            if (json == null) {
                return null
            }
            return AdminDeleteTaskExampleRequest(
                exampleId = readString(json.fields["example_id"])
            )
        }
    }
}
