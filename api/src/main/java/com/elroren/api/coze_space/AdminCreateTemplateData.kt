/*
 * Wraps an optional template record for conversion to and from the shared BamValue object form,
 * with toJson and fromJson both using the template_info key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminCreateTemplateData(
    val templateInfo: TemplateTemplate? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "template_info" to bamValueOrNull(templateInfo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateTemplateData? {
            // A null input gives a null result instead of an empty instance, so callers must check
            // for null.
            if (json == null) return null
            return AdminCreateTemplateData(
                templateInfo = readObject(json.fields["template_info"]) { TemplateTemplate.fromJson(it) },
            )
        }
    }
}
