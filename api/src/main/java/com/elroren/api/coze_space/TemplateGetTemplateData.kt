/*
 * Wraps a single TemplateTemplate under the template_info key, the one-template counterpart of
 * TemplateGetAppTemplateListData.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class TemplateGetTemplateData(
    val templateInfo: TemplateTemplate? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "template_info" to templateInfo.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TemplateGetTemplateData? = if (json == null) null else TemplateGetTemplateData(
            templateInfo = json.fields["template_info"].readObject { value -> TemplateTemplate.fromJson(value) },
        )
    }
}
