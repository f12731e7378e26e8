/*
 * Converts a developer API parameter, which may nest further parameters, between the wire object
 * form and Kotlin. toJson and fromJson share the same ten snake_case keys. sub_parameters is read
 * by calling fromJson again on each item, so a tree of any depth is rebuilt from the top down.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * subParameters holds children of this same type, while subType is a separate input type stored
 * beside it. All fields default to null, so partial objects still decode.
 */
data class DeveloperApiParameter(
    val name: String? = null,
    val desc: String? = null,
    val required: Boolean? = null,
    val type: DeveloperApiInputType? = null,
    val subParameters: List<DeveloperApiParameter>? = null,
    val subType: DeveloperApiInputType? = null,
    val fromNodeId: String? = null,
    val fromOutput: List<String>? = null,
    val value: String? = null,
    val format: DeveloperApiPluginParamTypeFormat? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to name.bamValueOrNull(),
            "desc" to desc.bamValueOrNull(),
            "required" to required.bamValueOrNull(),
            "type" to type.bamValueOrNull(),
            "sub_parameters" to subParameters.bamValueOrNull(),
            "sub_type" to subType.bamValueOrNull(),
            "from_node_id" to fromNodeId.bamValueOrNull(),
            "from_output" to fromOutput.bamValueOrNull(),
            "value" to value.bamValueOrNull(),
            "format" to format.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * Returns null for a null object. Otherwise each field is looked up independently, so a
         * missing key leaves only that property null.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiParameter? {
            if (json == null) return null
            return DeveloperApiParameter(
                name = json.fields["name"].readString(),
                desc = json.fields["desc"].readString(),
                required = json.fields["required"].readBoolean(),
                type = DeveloperApiInputType.fromJson(json.fields["type"]),
                subParameters = json.fields["sub_parameters"].readList { value -> value.readObject { item -> DeveloperApiParameter.fromJson(item) } },
                subType = DeveloperApiInputType.fromJson(json.fields["sub_type"]),
                fromNodeId = json.fields["from_node_id"].readString(),
                fromOutput = json.fields["from_output"].readList { value -> value.readString() },
                value = json.fields["value"].readString(),
                format = DeveloperApiPluginParamTypeFormat.fromJson(json.fields["format"]),
            )
        }
    }
}
