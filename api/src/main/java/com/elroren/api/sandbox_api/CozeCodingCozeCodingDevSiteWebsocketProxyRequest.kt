/*
 * Carries one optional suffix string between a Kotlin property and a BamValue object, and writes
 * and reads it under the same "suffix" key.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingDevSiteWebsocketProxyRequest(
    val suffix: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "suffix" to bamValueOrNull(suffix),
    )

    companion object {
        // Returns null only when json is null; any other object yields an instance, even one with
        // no suffix field.
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingDevSiteWebsocketProxyRequest? =
            json?.let {
                CozeCodingCozeCodingDevSiteWebsocketProxyRequest(
                    suffix = (it.fields["suffix"]).readString(),
                )
            }
    }
}
