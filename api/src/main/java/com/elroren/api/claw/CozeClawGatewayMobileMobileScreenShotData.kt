/*
 * Wraps the download URL of a mobile screenshot and converts it to and from a BamValue object
 * under the key "download_url".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayMobileMobileScreenShotData(
    val downloadUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "download_url" to bamValueOrNull(downloadUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileMobileScreenShotData? {
            // A null object yields null; the URL is kept as a string without being checked or
            // parsed.
            if (json == null) return null
            return CozeClawGatewayMobileMobileScreenShotData(
                downloadUrl = readString(json.fields["download_url"]),
            )
        }
    }
}
