/*
 * Wraps the list of node templates returned by a template query, stored under the key
 * template_list.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiNodeTemplateListData(
    val templateList: List<DeveloperApiNodeTemplate>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "template_list" to bamValueOrNull(templateList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiNodeTemplateListData? {
            val obj = json ?: return null
            return DeveloperApiNodeTemplateListData(
                templateList = obj.fields["template_list"].readList { element ->
                    element.readObject { DeveloperApiNodeTemplate.fromJson(it) }
                },
            )
        }
    }
}
