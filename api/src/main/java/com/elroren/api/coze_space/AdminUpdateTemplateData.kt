/*
 * Wraps an optional TemplateTemplate as the template_info field of a JSON object and reads it
 * back, passing the nested conversion to TemplateTemplate.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class AdminUpdateTemplateData(
    public val templateInfo: TemplateTemplate? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "template_info" to bamValueOrNull(templateInfo),
    )

    public companion object {
        // A null input gives null rather than an empty instance, and a missing template_info key
        // leaves templateInfo null.
        public fun fromJson(json: BamValue.ObjectValue?): AdminUpdateTemplateData? = json?.let {
            AdminUpdateTemplateData(
                templateInfo = readObject(it.fields["template_info"]) { value ->
                    TemplateTemplate.fromJson(value)
                },
            )
        }
    }
}
