/*
 * Describes one parameter in a tree of parameters: its name, type and description, whether it is
 * required, an optional literal value, and a link to another node's outputs through fromNodeId and
 * fromOutput. Nested parameters sit in subParameters, and fromJson builds the tree by calling
 * itself on each child object. toJson and fromJson share the same snake_case keys, which must be
 * kept in step for data to survive a round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundParameter(
    val name: String? = null,

    val desc: String? = null,

    val required: Boolean? = null,

    val type: String? = null,

    val subParameters: List<PlaygroundParameter>? = null,

    val subType: String? = null,

    val fromNodeId: String? = null,

    val fromOutput: List<String>? = null,

    val value: String? = null,
) : BamJsonSerializable {
    /**
     * subParameters and fromOutput are handed to bamValueOrNull as whole lists, so how their
     * elements are encoded depends on that helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "required" to bamValueOrNull(required),
        "type" to bamValueOrNull(type),
        "sub_parameters" to bamValueOrNull(subParameters),
        "sub_type" to bamValueOrNull(subType),
        "from_node_id" to bamValueOrNull(fromNodeId),
        "from_output" to bamValueOrNull(fromOutput),
        "value" to bamValueOrNull(value),
    )

    companion object {
        // Each element of sub_parameters passes through readObject and back into this fromJson, so
        // nesting depth is limited only by the input.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundParameter? =
            json?. let { obj ->
                PlaygroundParameter(
                    name = readString(obj.fields["name"]),
                    desc = readString(obj.fields["desc"]),
                    required = readBoolean(obj.fields["required"]),
                    type = readString(obj.fields["type"]),
                    subParameters = readList(obj.fields["sub_parameters"]) { objectValue ->
                        readObject(objectValue) { componentJson -> PlaygroundParameter.fromJson(componentJson) }
                    },
                    subType = readString(obj.fields["sub_type"]),
                    fromNodeId = readString(obj.fields["from_node_id"]),
                    fromOutput = readList(obj.fields["from_output"]) { value -> readString(value) },
                    value = readString(obj.fields["value"]),
                )
            }
    }
}
