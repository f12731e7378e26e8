/*
 * Carries plugin, API name and space identifiers for an API detail lookup and converts them to and
 * from a JSON object tree. The key styles are mixed: pluginID and apiName stay camel case, while
 * space_id is snake case. A renamed key must therefore change in both toJson and fromJson. Keys
 * missing from the tree decode to null properties.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DeveloperApiGetApiDetailRequest(
    public val pluginID: String? = null,
    public val apiName: String? = null,
    public val spaceId: String? = null,
) : BamJsonSerializable {
    /**
     * pluginID is a String, yet it is encoded with bamInt64NumberOrNull and decoded with
     * readInt64, so both directions pass through the integer helpers, not the string ones.
     */
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "pluginID" to bamInt64NumberOrNull(pluginID),
            "apiName" to bamValueOrNull(apiName),
            "space_id" to bamValueOrNull(spaceId),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetApiDetailRequest? =
            if (json ==
                null
            ) {
                null
            } else {
                DeveloperApiGetApiDetailRequest(
                    pluginID = run {
                        // Looking the key up first lets an absent pluginID become null without
                        // calling readInt64. The same pattern repeats for apiName and space_id
                        // below.
                        val v = json.fields["pluginID"]
                        if (v ==
                            null
                        ) {
                            null
                        } else {
                            v.readInt64()
                        }
                    },
                    apiName = run {
                        val v = json.fields["apiName"]
                        if (v ==
                            null
                        ) {
                            null
                        } else {
                            v.readString()
                        }
                    },
                    spaceId = run {
                        val v = json.fields["space_id"]
                        if (v ==
                            null
                        ) {
                            null
                        } else {
                            v.readString()
                        }
                    },
                )
            }
    }
}
