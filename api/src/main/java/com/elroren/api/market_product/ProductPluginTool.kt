/*
 * Holds one tool of a plugin as an ID, name and description, and converts it to and from a
 * BamValue object keyed ID, Name and Description.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProductPluginTool(
    val iD: String? = null,
    val name: String? = null,
    val description: String? = null
) : BamJsonSerializable {
    /**
     * The ID is written with bamInt64NumberOrNull and read back with readInt64, unlike the two
     * plain string fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ID" to bamInt64NumberOrNull(iD),
        "Name" to bamValueOrNull(name),
        "Description" to bamValueOrNull(description)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductPluginTool? {
            // Null input gives a null tool.
            if (json == null) return null
            return ProductPluginTool(
                iD = readInt64(json.fields["ID"]),
                name = readString(json.fields["Name"]),
                description = readString(json.fields["Description"])
            )
        }
    }
}
