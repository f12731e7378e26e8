/*
 * Describes a tool parameter as a tree: each node has a name, type, description and required flag,
 * and may hold nested subParams of the same type. toJson and fromJson use the same keys, and the
 * depth of nesting follows the data.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiToolParameter(
    val name: String? = null,
    val required: Boolean? = null,
    val description: String? = null,
    val type: String? = null,
    val subParams: List<AdminApiToolParameter>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "required" to required.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "sub_params" to subParams.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiToolParameter? = json?.let {
            AdminApiToolParameter(
                name = it.fields["name"].readString(),
                required = it.fields["required"].readBoolean(),
                description = it.fields["description"].readString(),
                type = it.fields["type"].readString(),
                subParams = it.fields["sub_params"].readList { entry ->
                    entry.readObject { AdminApiToolParameter.fromJson(it) }
                },
            )
        }
    }
}
