/*
 * Maps a search intelligence's publish state to and from a BamValue object under snake_case keys,
 * with every field optional. toJson and fromJson spell the same three key names, so renaming a key
 * on one side alone breaks round trips.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchIntelligencePublishInfo(
    val publishTime: String? = null,
    val hasPublished: Boolean? = null,
    val connectors: List<CommonStructConnectorInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "publish_time" to bamValueOrNull(publishTime),
            "has_published" to bamValueOrNull(hasPublished),
            "connectors" to bamValueOrNull(connectors),
        )
    }

    companion object {
        /**
         * A null input gives null rather than an empty instance; otherwise each field is read from
         * its own key independently of the others.
         */
        fun fromJson(json: BamValue.ObjectValue?): SearchIntelligencePublishInfo? {
            if (json == null) return null
            return SearchIntelligencePublishInfo(
                publishTime = json.fields["publish_time"].readString(),
                hasPublished = json.fields["has_published"].readBoolean(),
                connectors = json.fields["connectors"].readList {
                    // Each list element is decoded through CommonStructConnectorInfo.fromJson.
                    it.readObject { value -> CommonStructConnectorInfo.fromJson(value) }
                },
            )
        }
    }
}
