/*
 * Wraps the list of templates carried in the app template list reply, converting it to and from a
 * BamValue object under the template_infos key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class TemplateGetAppTemplateListData(
    val templateInfos: List<TemplateTemplate>? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "template_infos" to templateInfos.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TemplateGetAppTemplateListData? = if (json == null) null else TemplateGetAppTemplateListData(
            templateInfos = json.fields["template_infos"].readList { value -> value.readObject { obj -> TemplateTemplate.fromJson(obj) } },
        )
    }
}
