/*
 * Holds the body of a create-workflow request and converts it to and from a BamValue object with
 * snake_case keys. toJson and fromJson use the same five keys, so a renamed key must change in
 * both. flowMode is the only field that is decoded through another type's own converter.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiCreateWorkflowV2Request(
    public val name: String? = null,
    public val desc: String? = null,
    public val iconUri: String? = null,
    public val spaceId: String? = null,
    public val flowMode: DeveloperApiWorkflowMode? = null,
) : BamJsonSerializable {
    /**
     * Each property is paired with its wire key here, for example iconUri with "icon_uri".
     * fromJson below reads these same keys.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "name" to bamValueOrNull(name),
            "desc" to bamValueOrNull(desc),
            "icon_uri" to bamValueOrNull(iconUri),
            "space_id" to bamValueOrNull(spaceId),
            "flow_mode" to bamValueOrNull(flowMode),
        )

    public companion object {
        // A null input object gives a null request rather than an empty one. Otherwise each
        // reader's result becomes the matching constructor argument.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateWorkflowV2Request? =
            json?.let {
                DeveloperApiCreateWorkflowV2Request(
                    name = readString(it.fields["name"]),
                    desc = readString(it.fields["desc"]),
                    iconUri = readString(it.fields["icon_uri"]),
                    spaceId = readString(it.fields["space_id"]),
                    flowMode = DeveloperApiWorkflowMode.fromJson(it.fields["flow_mode"]),
                )
            }
    }
}
