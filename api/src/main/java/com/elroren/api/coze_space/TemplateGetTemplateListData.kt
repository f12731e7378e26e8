/*
 * Carries one page of template list results as a list of TemplateTemplate entries plus a total
 * count, converted to and from a BamValue object under the keys template_infos and total.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class TemplateGetTemplateListData(
    val templateInfos: List<TemplateTemplate>? = null,
    val total: Double? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "template_infos" to bamValueOrNull(templateInfos),
        "total" to bamValueOrNull(total),
    )

    companion object {
        // Returns null only for a null input; each element of template_infos is read as an object
        // and handed to TemplateTemplate.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): TemplateGetTemplateListData? {
            if (json == null) return null
            return TemplateGetTemplateListData(
                templateInfos = readList(json.fields["template_infos"]) {it -> readObject(it) { v -> TemplateTemplate.fromJson(v) } },
                total = readDouble(json.fields["total"]),
            )
        }
    }
}
