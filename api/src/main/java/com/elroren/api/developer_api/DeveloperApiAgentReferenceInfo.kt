/*
 * Pairs a reference id with a version and converts the pair to and from a JSON object under the
 * keys reference_id and version.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiAgentReferenceInfo(
    val referenceId: String? = null,
    val version: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "reference_id" to bamValueOrNull(referenceId),
        "version" to bamValueOrNull(version)
    )

    companion object {
        // Returns null for a null object. Otherwise it reads both fields by the same keys toJson
        // writes, which keeps the two directions in step.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAgentReferenceInfo? {
            val json = json ?: return null
            return DeveloperApiAgentReferenceInfo(
                referenceId = readString(json.fields["reference_id"]),
                version = readString(json.fields["version"])
            )
        }
    }
}
