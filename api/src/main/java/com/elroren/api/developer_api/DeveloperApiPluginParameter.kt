/*
 * Describes one plugin parameter as a data class with all-nullable fields that converts to and
 * from a BamValue object, nesting parameters of the same type under sub_parameters. toJson writes
 * each property under a snake_case key and fromJson reads those same keys back. A key renamed on
 * one side must be renamed on the other, or round trips lose that field.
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

data class DeveloperApiPluginParameter(
    val name: String? = null,
    val desc: String? = null,
    val required: Boolean? = null,
    val type: String? = null,
    val subParameters: List<DeveloperApiPluginParameter>? = null,
    val subType: String? = null,
    val fromNodeId: String? = null,
    val fromOutput: List<String>? = null,
    val value: String? = null,
    val format: DeveloperApiPluginParamTypeFormat? = null,
) : BamJsonSerializable {
    /**
     * Each property maps to one key. subParameters and format are handed to bamValueOrNull whole,
     * so the encoding of the nested list and the format object rests on that helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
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

    companion object {
        // Returns null for a null object. Otherwise it builds the parameter field by field and
        // calls fromJson again for each sub_parameters entry, so nesting can go as deep as the
        // input does.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginParameter? =
            json?.let {
                // format passes the raw field straight to
                // DeveloperApiPluginParamTypeFormat.fromJson instead of going through a read
                // helper like the other fields.
                DeveloperApiPluginParameter(
                    name = it.fields["name"].readString(),
                    desc = it.fields["desc"].readString(),
                    required = it.fields["required"].readBoolean(),
                    type = it.fields["type"].readString(),
                    subParameters = it.fields["sub_parameters"].readList { value -> value.readObject { obj -> DeveloperApiPluginParameter.fromJson(obj) } },
                    subType = it.fields["sub_type"].readString(),
                    fromNodeId = it.fields["from_node_id"].readString(),
                    fromOutput = it.fields["from_output"].readList { value -> value.readString() },
                    value = it.fields["value"].readString(),
                    format = DeveloperApiPluginParamTypeFormat.fromJson(it.fields["format"]),
                )
            }
    }
}
