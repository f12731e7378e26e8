/*
 * Converts a plugin tool's id, name and description between a wire object and this data class;
 * fromJson returns null for a null object, and toJson writes under the same keys that fromJson
 * reads.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProductCommonPluginTool(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonPluginTool? {
            if (json == null) return null
            return ProductCommonPluginTool(
                id = readInt64(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamInt64NumberOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
    )
}
