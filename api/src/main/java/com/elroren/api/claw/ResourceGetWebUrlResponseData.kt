/*
 * Holds the three URLs for a resource (short, QR-code image and long) as the data part of
 * ResourceGetWebUrlResponse. Each property is carried as an optional string.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceGetWebUrlResponseData(
    val shortUrl: String? = null,
    val qrCodeUrl: String? = null,
    val longUrl: String? = null,
) : BamJsonSerializable {
    /**
     * The Kotlin camelCase names map to snake_case keys, so shortUrl becomes "short_url". fromJson
     * reads the same keys back, and renaming one side alone would break round trips.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "short_url" to bamValueOrNull(shortUrl),
        "qr_code_url" to bamValueOrNull(qrCodeUrl),
        "long_url" to bamValueOrNull(longUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetWebUrlResponseData? = json?.let {
            ResourceGetWebUrlResponseData(
                shortUrl = it.fields["short_url"].readString(),
                qrCodeUrl = it.fields["qr_code_url"].readString(),
                longUrl = it.fields["long_url"].readString(),
            )
        }
    }
}
