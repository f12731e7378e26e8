/*
 * Converts a single suffix string to and from a BamValue object under the "suffix" key, with
 * toJson writing it and the companion fromJson reading it.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** sandbox 代理开发站点 request */
data class CozeCodingCozeCodingDevSiteProxyRequest(
    val suffix: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "suffix" to bamValueOrNull(suffix),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingDevSiteProxyRequest? {
            // Null input returns null rather than an instance with a null suffix.
            json ?: return null
            return CozeCodingCozeCodingDevSiteProxyRequest(
                suffix = readString(json.fields["suffix"]),
            )
        }
    }
}
