/*
 * Holds a template's list of fields and converts it to and from a BamValue object, storing the
 * list under the key "fields". Each element is decoded by McpTemplateTemplateField.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class McpTemplateMcpTemplateConfiguration(
    val fields: List<McpTemplateTemplateField>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "fields" to fields.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): McpTemplateMcpTemplateConfiguration? {
            // A missing object gives null rather than an empty configuration.
            if (json == null) return null
            return McpTemplateMcpTemplateConfiguration(
                fields = readList(json.fields["fields"]) { value -> readObject(value) { it -> McpTemplateTemplateField.fromJson(it) } },
            )
        }
    }
}
