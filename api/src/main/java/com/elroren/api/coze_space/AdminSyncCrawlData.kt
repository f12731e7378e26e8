/*
 * Holds an img value and a tos_uri value for crawl sync data, and converts both to and from a
 * BamValue JSON object as plain strings under the keys img and tos_uri.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AdminSyncCrawlData(
    public val img: String? = null,
    public val tosUri: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "img" to bamValueOrNull(img),
        "tos_uri" to bamValueOrNull(tosUri),
    )

    public companion object {
        // A null object gives null rather than an empty instance.
        public fun fromJson(json: BamValue.ObjectValue?): AdminSyncCrawlData? = if (json == null) {
            null
        } else {
            AdminSyncCrawlData(
                img = json.fields["img"].readString(),
                tosUri = json.fields["tos_uri"].readString(),
            )
        }
    }
}
