/*
 * Holds the fields of a request to create a workflow and converts them to and from a BamValue
 * object, with toJson and fromJson using the same four snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiCreateWorkFlowRequest(
    val name: String? = null,
    val desc: String? = null,
    val iconUri: String? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    /**
     * Property names map to snake_case keys, for example iconUri to icon_uri and spaceId to
     * space_id. fromJson must read the same spellings.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "name" to bamValueOrNull(name),
            "desc" to bamValueOrNull(desc),
            "icon_uri" to bamValueOrNull(iconUri),
            "space_id" to bamValueOrNull(spaceId),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateWorkFlowRequest? =
            json?.let {
                DeveloperApiCreateWorkFlowRequest(
                    name = readString(it.fields["name"]),
                    desc = readString(it.fields["desc"]),
                    iconUri = readString(it.fields["icon_uri"]),
                    spaceId = readString(it.fields["space_id"]),
                )
            }
    }
}
