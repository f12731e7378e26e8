/*
 * Pairs a required field's name with its value, stored in a BamValue object under the field_name
 * and field_value keys.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceExtensionRequireField(
    val fieldName: String? = null,
    val fieldValue: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("field_name" to bamValueOrNull(fieldName), "field_value" to bamValueOrNull(fieldValue))
    companion object {
        // Null input gives null; each key is read separately, so an object missing field_value
        // still produces an instance, with fieldValue set to whatever readString returns for an
        // absent key.
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionRequireField? {
        if (json == null) return null
        return SpaceExtensionRequireField(
        readString(json.fields["field_name"]), 
        readString(json.fields["field_value"])
        )

    }
    }
}
