/*
 * Describes a request to exchange an original web URL for other forms, with three Boolean options
 * for a short URL, a QR code and a long URL. toJson writes each property under its snake_case key
 * and fromJson reads the same keys back, so a key renamed on one side must be renamed on the
 * other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/** 获取网页地址的请求。 */
public data class ResourceGetWebUrlRequest(
    public val originalUrl: String? = null,

    public val exchangeForShortUrl: Boolean? = null,

    public val exchangeForQrCode: Boolean? = null,

    public val exchangeForLongUrl: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "original_url" to bamValueOrNull(originalUrl),
        "exchange_for_short_url" to bamValueOrNull(exchangeForShortUrl),
        "exchange_for_qr_code" to bamValueOrNull(exchangeForQrCode),
        "exchange_for_long_url" to bamValueOrNull(exchangeForLongUrl),
    )
    public companion object {
        // Null input returns null. For any flag whose key is absent, the map lookup yields null,
        // and that null is what gets passed to readBoolean.
        public fun fromJson(json: BamValue.ObjectValue?): ResourceGetWebUrlRequest? {
            if (json == null) return null
            return ResourceGetWebUrlRequest(
                originalUrl = readString(json.fields["original_url"]),
                exchangeForShortUrl = readBoolean(json.fields["exchange_for_short_url"]),
                exchangeForQrCode = readBoolean(json.fields["exchange_for_qr_code"]),
                exchangeForLongUrl = readBoolean(json.fields["exchange_for_long_url"]),
            )
        }
    }
}
