/*
 * Describes one plugin parameter, which can hold further parameters, and converts it to and from a
 * BamValue object with snake_case keys. fromJson rebuilds subParameters by calling itself on each
 * nested object, so the depth it reads follows the nesting of the input.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundPluginParameter(
    val name: String? = null,
    val description: String? = null,
    val isRequired: Boolean? = null,
    val type: String? = null,
    val subParameters: List<PlaygroundPluginParameter>? = null,
    val subType: String? = null,
    val assistType: String? = null,
) : BamJsonSerializable {
    /**
     * assistType is written with bamInt64NumberOrNull and read back with readInt64, while type and
     * subType go through the plain string helpers.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "is_required" to bamValueOrNull(isRequired),
            "type" to bamValueOrNull(type),
            "sub_parameters" to bamValueOrNull(subParameters),
            "sub_type" to bamValueOrNull(subType),
            "assist_type" to bamInt64NumberOrNull(assistType),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundPluginParameter? {
            if (json == null) {
                return null
            }
            return PlaygroundPluginParameter(
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                isRequired = readBoolean(json.fields["is_required"]),
                type = readString(json.fields["type"]),
                subParameters = readList(json.fields["sub_parameters"], { v -> readObject(v, { o -> PlaygroundPluginParameter.fromJson(o) }) }),
                subType = readString(json.fields["sub_type"]),
                assistType = readInt64(json.fields["assist_type"]),
            )
        }
    }
}
