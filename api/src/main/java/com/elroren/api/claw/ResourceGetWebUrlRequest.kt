/*
 * Carries an original URL plus three independent Boolean flags named for short-URL, QR-code and
 * long-URL exchange; toJson and fromJson map them to and from snake_case keys in a BamValue
 * object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ResourceGetWebUrlRequest(
    val originalUrl: String? = null,
    val exchangeForShortUrl: Boolean? = null,
    val exchangeForQrCode: Boolean? = null,
    val exchangeForLongUrl: Boolean? = null
) : BamJsonSerializable {

    /**
     * Each flag is a nullable Boolean, so an unset flag stays distinct from false when it is
     * passed to bamValueOrNull and readBoolean.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "original_url" to bamValueOrNull(originalUrl),
        "exchange_for_short_url" to bamValueOrNull(exchangeForShortUrl),
        "exchange_for_qr_code" to bamValueOrNull(exchangeForQrCode),
        "exchange_for_long_url" to bamValueOrNull(exchangeForLongUrl)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetWebUrlRequest? {
            // Only a null input returns null; otherwise a request is built, with each field taken
            // from its helper's result.
            if (json == null) return null
            return ResourceGetWebUrlRequest(
                originalUrl = readString(json.fields["original_url"]),
                exchangeForShortUrl = readBoolean(json.fields["exchange_for_short_url"]),
                exchangeForQrCode = readBoolean(json.fields["exchange_for_qr_code"]),
                exchangeForLongUrl = readBoolean(json.fields["exchange_for_long_url"])
            )
        }
    }
}
