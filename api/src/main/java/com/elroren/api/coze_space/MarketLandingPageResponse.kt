/*
 * Wraps the landing page reply as a code, message and nested data payload. toJson and fromJson use
 * the same three keys, and fromJson hands the data object to
 * MarketLandingPageResponseData.fromJson, which decodes the highlight and user share lists.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class MarketLandingPageResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: MarketLandingPageResponseData? = null,
) : BamJsonSerializable {
    /**
     * code is a String, yet it is written with the int64 helper and read with readInt64, so both
     * directions must keep that pairing.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MarketLandingPageResponse? {
            json ?: return null
            // The arguments are positional and follow the constructor order code, msg, data.
            return MarketLandingPageResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { MarketLandingPageResponseData.fromJson(it) },
            )
        }
    }
}
