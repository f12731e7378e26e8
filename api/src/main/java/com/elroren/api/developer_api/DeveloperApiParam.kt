/*
 * Converts one developer API parameter between the wire object form and a Kotlin value. toJson
 * writes each property under a fixed key, with camelCase properties going to snake_case keys such
 * as from_node_id and from_output. fromJson reads those same keys back, so the two key lists must
 * stay in step, or a round trip drops fields.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an object missing any key still builds; key
 * and fromOutput hold lists of strings.
 */
data class DeveloperApiParam(
    val key: List<String>? = null,
    val desc: String? = null,
    val type: DeveloperApiInputType? = null,
    val required: Boolean? = null,
    val value: String? = null,
    val requirement: DeveloperApiParamRequirementType? = null,
    val fromNodeId: String? = null,
    val fromOutput: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "key" to key.bamValueOrNull(),
            "desc" to desc.bamValueOrNull(),
            "type" to type.bamValueOrNull(),
            "required" to required.bamValueOrNull(),
            "value" to value.bamValueOrNull(),
            "requirement" to requirement.bamValueOrNull(),
            "from_node_id" to fromNodeId.bamValueOrNull(),
            "from_output" to fromOutput.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * A null object gives null, not an empty instance. Each key is read on its own, so a
         * missing key leaves only that property null. requirement is null when the wire value
         * matches no DeveloperApiParamRequirementType entry.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiParam? {
            if (json == null) return null
            return DeveloperApiParam(
                key = json.fields["key"].readList { value -> value.readString() },
                desc = json.fields["desc"].readString(),
                type = DeveloperApiInputType.fromJson(json.fields["type"]),
                required = json.fields["required"].readBoolean(),
                value = json.fields["value"].readString(),
                requirement = DeveloperApiParamRequirementType.fromJson(json.fields["requirement"]),
                fromNodeId = json.fields["from_node_id"].readString(),
                fromOutput = json.fields["from_output"].readList { value -> value.readString() },
            )
        }
    }
}
