/*
 * Wraps the single share_url value of a request and converts it to and from a Bam JSON object
 * under the share_url key, in both toJson and fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AdminParseTaskShareURLRequest(
    public val shareUrl: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "share_url" to shareUrl.bamValueOrNull(),
    )

    public companion object {
        // A null object gives null, not a request whose shareUrl is null.
        public fun fromJson(json: BamValue.ObjectValue?): AdminParseTaskShareURLRequest? {
            if (json == null) return null
            return AdminParseTaskShareURLRequest(
                shareUrl = readString(json.fields["share_url"]),
            )
        }
    }
}
