/*
 * Describes a crawl sync request as a req string and an upload flag, and converts it to and from a
 * BamValue JSON object using the keys req and upload in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class AdminSyncCrawlRequest(
    public val req: String? = null,
    public val upload: Boolean? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "req" to bamValueOrNull(req),
        "upload" to bamValueOrNull(upload),
    )

    public companion object {
        // A null input returns null; otherwise req is read as a string and upload as a boolean.
        public fun fromJson(json: BamValue.ObjectValue?): AdminSyncCrawlRequest? = if (json == null) {
            null
        } else {
            AdminSyncCrawlRequest(
                req = json.fields["req"].readString(),
                upload = json.fields["upload"].readBoolean(),
            )
        }
    }
}
