/*
 * Carries the result of a whitelist update call, a numeric code and a message, and converts it to
 * and from a BamValue object under the keys "code" and "message".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiUpdateWhitelistResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object yields null rather than an empty response, so callers must handle both
        // cases.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUpdateWhitelistResponse? =
            json?.let {
                AdminApiUpdateWhitelistResponse(
                    code = readDouble(it.fields["code"]),
                    message = readString(it.fields["message"]),
                )
            }
    }
}
