/*
 * Carries the node types a caller asks templates for, serialized under need_types.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList

data class DeveloperApiNodeTemplateListRequest(
    val needTypes: List<DeveloperApiNodeType>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "need_types" to bamValueOrNull(needTypes)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiNodeTemplateListRequest? {
            val obj = json ?: return null
            return DeveloperApiNodeTemplateListRequest(
                needTypes = obj.fields["need_types"].readList { element ->
                    DeveloperApiNodeType.fromJson(element)
                },
            )
        }
    }
}
