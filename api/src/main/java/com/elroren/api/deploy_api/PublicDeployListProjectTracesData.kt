/*
 * Holds one page of trace listing results: trace items, a next page token and a has-more flag,
 * converted to and from a JSON object with snake_case keys. toJson writes each field through
 * bamValueOrNull, and fromJson rebuilds the object, decoding each list entry with
 * PublicDeployTraceItem.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicDeployListProjectTracesData(
    public val items: List<PublicDeployTraceItem>? = null,
    public val nextPageToken: String? = null,
    public val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to items.bamValueOrNull(),
        "next_page_token" to nextPageToken.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployListProjectTracesData? {
            if (json == null) return null
            // The key strings here must match those in toJson, or a value that is written out is
            // not read back.
            return PublicDeployListProjectTracesData(
                items = json.fields["items"].readList { value -> value.readObject(PublicDeployTraceItem::fromJson) },
                nextPageToken = json.fields["next_page_token"].readString(),
                hasMore = json.fields["has_more"].readBoolean(),
            )
        }
    }
}
