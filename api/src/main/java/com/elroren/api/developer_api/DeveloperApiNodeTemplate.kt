/*
 * Holds one node template and converts it to and from a BAM object, mapping camelCase properties
 * to snake_case keys such as icon_url and support_batch. toJson and fromJson use the same six
 * keys, so a template written by one can be read back by the other. The type and supportBatch
 * properties are handled by the converters of their own types.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiNodeTemplate(
    val id: String? = null,
    val type: DeveloperApiNodeType? = null,
    val name: String? = null,
    val desc: String? = null,
    val iconUrl: String? = null,
    val supportBatch: DeveloperApiSupportBatch? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "type" to bamValueOrNull(type),
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "icon_url" to bamValueOrNull(iconUrl),
        "support_batch" to bamValueOrNull(supportBatch)
    )

    companion object {
        // A null object gives null; otherwise a template is always built, each property taken from
        // what its read helper or nested fromJson returns.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiNodeTemplate? {
            val obj = json ?: return null
            return DeveloperApiNodeTemplate(
                id = obj.fields["id"].readString(),
                type = DeveloperApiNodeType.fromJson(obj.fields["type"]),
                name = obj.fields["name"].readString(),
                desc = obj.fields["desc"].readString(),
                iconUrl = obj.fields["icon_url"].readString(),
                supportBatch = DeveloperApiSupportBatch.fromJson(obj.fields["support_batch"]),
            )
        }
    }
}
