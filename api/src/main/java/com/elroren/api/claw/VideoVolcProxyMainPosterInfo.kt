/*
 * Carries a poster's URI and URL as a nullable pair that converts to and from a BamValue object
 * under the PosterUri and PosterUrl keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class VideoVolcProxyMainPosterInfo(
    public val posterUri: String? = null,
    public val posterUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "PosterUri" to bamValueOrNull(posterUri),
        "PosterUrl" to bamValueOrNull(posterUrl),
    )

    public companion object {
        // Returns null for a null object. Otherwise each field is read with readString from the
        // same key that toJson writes.
        public fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyMainPosterInfo? = if (json == null) {
            null
        } else {
            VideoVolcProxyMainPosterInfo(
                posterUri = readString(json.fields["PosterUri"]),
                posterUrl = readString(json.fields["PosterUrl"]),
            )
        }
    }
}
