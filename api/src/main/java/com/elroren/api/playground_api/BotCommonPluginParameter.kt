/*
 * Describes one plugin parameter (name, description, requiredness, type and sub-type) as a node in
 * a tree, with subParameters nesting further parameters of the same shape. toJson and fromJson use
 * the same six snake_case keys, so a change to one must be mirrored in the other.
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

public data class BotCommonPluginParameter(
    val name: String? = null,
    val desc: String? = null,
    val required: Boolean? = null,
    val type: String? = null,
    val subParameters: List<BotCommonPluginParameter>? = null,
    val subType: String? = null,
) : BamJsonSerializable {
    /**
     * The child list is passed as a single value under sub_parameters, so the nesting of the tree
     * is kept in the output.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "desc" to desc.bamValueOrNull(),
        "required" to required.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "sub_parameters" to subParameters.bamValueOrNull(),
        "sub_type" to subType.bamValueOrNull(),

    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonPluginParameter? {
            if (json == null) return null
            return BotCommonPluginParameter(
                name = json.fields["name"].readString(),
                desc = json.fields["desc"].readString(),
                required = json.fields["required"].readBoolean(),
                type = json.fields["type"].readString(),
                subParameters = json.fields["sub_parameters"].readList { it.readObject { json1 -> fromJson(json1) } },
                subType = json.fields["sub_type"].readString(),

            )
        }
    }
}
