/*
 * Holds a node's description, name, icon URL and two numeric settings, and converts them to and
 * from a JSON object. toJson and fromJson use the same snake_case keys, so a value survives a
 * round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiNodeDesc(
    val desc: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val supportBatch: Double? = null,
    val linkLimit: Double? = null,
) : BamJsonSerializable {
    /**
     * supportBatch and linkLimit are written through the same helper as the strings, and fromJson
     * reads them back with readDouble.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "desc" to bamValueOrNull(desc),
        "name" to bamValueOrNull(name),
        "icon_url" to bamValueOrNull(iconUrl),
        "support_batch" to bamValueOrNull(supportBatch),
        "link_limit" to bamValueOrNull(linkLimit),
    )

    companion object {
        // Returns null when json is null. Otherwise each field is read on its own by key, so one
        // field's value has no effect on another's.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiNodeDesc? = json?.let {
            DeveloperApiNodeDesc(
                desc = readString(it.fields["desc"]),
                name = readString(it.fields["name"]),
                iconUrl = readString(it.fields["icon_url"]),
                supportBatch = readDouble(it.fields["support_batch"]),
                linkLimit = readDouble(it.fields["link_limit"]),
            )
        }
    }
}
