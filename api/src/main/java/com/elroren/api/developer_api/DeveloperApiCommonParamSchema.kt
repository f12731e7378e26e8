/*
 * Holds one name and value string pair and maps it to and from a BamValue object whose keys match
 * the property names.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCommonParamSchema(
    val name: String? = null,
    val value: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "value" to bamValueOrNull(value)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCommonParamSchema? {
            // fromJson returns null only when the whole object is null. Otherwise it always builds
            // a schema, even if both fields end up null.
            if (json == null) return null
            return DeveloperApiCommonParamSchema(
                name = readString(json.fields["name"]),
                value = readString(json.fields["value"])
            )
        }
    }
}
