/*
 * Holds the tag list of a template tag reply and converts it to and from a Bam JSON object under
 * the key tags.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class DeveloperApiWorkFlowTemplateTagData(
    val tags: List<DeveloperApiPluginTag>? = null,
) : BamJsonSerializable {
    
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "tags" to bamValueOrNull(this.tags),
        )
    }
    
    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowTemplateTagData? {
            if (json == null) return null
            return DeveloperApiWorkFlowTemplateTagData(
                tags = readList(json.fields["tags"]) { readObject(it) { it1 -> DeveloperApiPluginTag.fromJson(it1) } },
            )
        }
    }
}
