/*
 * Carries the paging and filter arguments of a workflow plugin-list request and converts them to
 * and from a BamValue object, mapping spaceId to the space_id key and keeping the other key names
 * as they are.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiGetWorkflowPluginListRequest(
    val page: Double? = null,
    val size: Double? = null,
    val name: String? = null,
    val spaceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page" to bamValueOrNull(page),
        "size" to bamValueOrNull(size),
        "name" to bamValueOrNull(name),
        "space_id" to bamValueOrNull(spaceId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkflowPluginListRequest? = json?.let {
            DeveloperApiGetWorkflowPluginListRequest(
                page = readDouble(it.fields["page"]),
                size = readDouble(it.fields["size"]),
                name = readString(it.fields["name"]),
                spaceId = readString(it.fields["space_id"])
            )
        }
    }
}
