/*
 * Holds one typed attribute value and converts it to and from a BamValue object, with the type
 * decoded by matching against ResourceAttributeValueType's wire numbers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceAttributeValue(
    val type: ResourceAttributeValueType? = null,
    val value: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Type" to bamValueOrNull(type),
        "Value" to bamValueOrNull(value)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceAttributeValue? {
            // A missing object yields null rather than an instance with empty fields.
            if (json == null) return null
            return ResourceAttributeValue(
                type = ResourceAttributeValueType.fromJson(json.fields["Type"]),
                value = readString(json.fields["Value"]),
            )
        }
    }
}
