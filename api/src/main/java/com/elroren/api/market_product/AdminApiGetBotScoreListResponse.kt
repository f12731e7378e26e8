/*
 * Wraps the bot score list reply as an envelope of a numeric code, a message and an
 * AdminApiGetBotScoreListData payload. toJson writes these under the keys "code", "message" and
 * "data", and fromJson reads the same keys back. The payload's own fields are handled by
 * AdminApiGetBotScoreListData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminApiGetBotScoreListResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiGetBotScoreListData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        // A null object gives null, not an empty response. Otherwise each key is read on its own,
        // so a missing "data" key still leaves code and message filled from their keys.
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetBotScoreListResponse? {
            if (json == null) return null
            return AdminApiGetBotScoreListResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { value -> AdminApiGetBotScoreListData.fromJson(value) },
            )
        }
    }
}
