/*
 * Converts a crawl-sync admin response to and from a BAM JSON object: toJson writes the code, msg
 * and data keys, and fromJson reads the same keys back, handing the nested data object to
 * AdminSyncCrawlData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString
import com.elroren.api.readObject

data class AdminSyncCrawlResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminSyncCrawlData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is held as a String here but is written through bamInt64NumberOrNull and read back
        // with readInt64, so the JSON side carries it as a 64-bit number.
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminSyncCrawlResponse? {
            if (json == null) return null
            return AdminSyncCrawlResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { AdminSyncCrawlData.fromJson(it) }
            )
        }
    }
}
