/*
 * Describes one template field and converts it to and from a BamValue object under snake_case
 * keys. toJson and fromJson use the same seven keys, so a field written by one can be read back by
 * the other. The two enum-typed properties go through their own fromJson, and the rest go through
 * readString or readBoolean.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class McpTemplateTemplateField(
    val fieldKey: String? = null,
    val location: McpTemplateTemplateFieldLocation? = null,
    val targetKey: String? = null,
    val required: Boolean? = null,
    val displayName: String? = null,
    val acquireUrl: String? = null,
    val valueFormat: McpTemplateCredentialValueFormat? = null,
) : BamJsonSerializable {
    /**
     * These keys mirror those in fromJson, so renaming one here alone would break reading the
     * object back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "field_key" to fieldKey.bamValueOrNull(),
        "location" to location.bamValueOrNull(),
        "target_key" to targetKey.bamValueOrNull(),
        "required" to required.bamValueOrNull(),
        "display_name" to displayName.bamValueOrNull(),
        "acquire_url" to acquireUrl.bamValueOrNull(),
        "value_format" to valueFormat.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): McpTemplateTemplateField? {
            if (json == null) return null
            // Keys are read one at a time, so an unrecognised location gives null for that
            // property alone while the object still builds.
            return McpTemplateTemplateField(
                fieldKey = readString(json.fields["field_key"]),
                location = McpTemplateTemplateFieldLocation.fromJson(json.fields["location"]),
                targetKey = readString(json.fields["target_key"]),
                required = readBoolean(json.fields["required"]),
                displayName = readString(json.fields["display_name"]),
                acquireUrl = readString(json.fields["acquire_url"]),
                valueFormat = McpTemplateCredentialValueFormat.fromJson(json.fields["value_format"]),
            )
        }
    }
}
