/*
 * Wraps the expert product list reply as a code, message and nested data payload, each under its
 * own JSON key. toJson writes the three keys into one object, and fromJson reads the same keys
 * back, passing the data object to MarketExpertProductListResponseData.fromJson. The key names on
 * both sides must stay matched for a round trip.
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

data class MarketExpertProductListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: MarketExpertProductListResponseData? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String, yet it is written with bamInt64NumberOrNull and read back with
     * readInt64, so the two sides must keep that pairing.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object gives null. Otherwise a response is always built, with each field taken
        // from its key.
        fun fromJson(json: BamValue.ObjectValue?): MarketExpertProductListResponse? {
            json ?: return null
            return MarketExpertProductListResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { MarketExpertProductListResponseData.fromJson(it) },
            )
        }
    }
}
