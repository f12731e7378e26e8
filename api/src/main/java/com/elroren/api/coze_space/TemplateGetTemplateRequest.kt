/*
 * Asks for a single template by its ID and maps that one field to and from a BamValue object under
 * the key template_id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TemplateGetTemplateRequest(
    val templateId: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "template_id" to bamValueOrNull(templateId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TemplateGetTemplateRequest? {
            // When the template_id key is absent, the map lookup yields null and that null is what
            // readString receives.
            if (json == null) return null
            return TemplateGetTemplateRequest(
                templateId = readString(json.fields["template_id"]),
            )
        }
    }
}
