/*
 * Converts one resolution choice offered by the server, a value with its label and description, to
 * and from a BamValue object, using the same key names in toJson and fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerConflictResolutionOption(
    val value: String? = null,
    val label: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "value" to bamValueOrNull(value),
            "label" to bamValueOrNull(label),
            "description" to bamValueOrNull(description),
        )

    companion object {
        // Returns null for a null object. Otherwise each of the three properties is read by
        // readString from the key with the same name.
        fun fromJson(json: BamValue.ObjectValue?): ServerConflictResolutionOption? {
            if (json == null) return null
            return ServerConflictResolutionOption(
                value = readString(json.fields["value"]),
                label = readString(json.fields["label"]),
                description = readString(json.fields["description"]),
            )
        }
    }
}
