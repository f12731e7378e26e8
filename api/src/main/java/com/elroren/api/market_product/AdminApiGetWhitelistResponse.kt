/*
 * Models the reply to a whitelist request as an optional numeric code, a message and an
 * AdminApiWhitelistData payload. toJson writes the keys code, message and data, and fromJson reads
 * them back from the same keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * GetWhitelist Resp
 */
data class AdminApiGetWhitelistResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiWhitelistData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Returns null when no object is given. Otherwise the data key is parsed through
        // readObject, with AdminApiWhitelistData.fromJson supplied as the nested parser.
        fun fromJson(`json`: BamValue.ObjectValue?): AdminApiGetWhitelistResponse? {
            if (`json` == null) return null
            return AdminApiGetWhitelistResponse(
                readDouble(`json`.fields["code"]),
                readString(`json`.fields["message"]),
                readObject(`json`.fields["data"]) { AdminApiWhitelistData.fromJson(it) },
            )
        }
    }
}
