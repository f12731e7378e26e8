/*
 * Holds a reply envelope of code, msg and a nested data object, and converts it to and from the
 * BamValue object tree. Both directions hand the nested object to
 * MarketExpertProductDetailsResponseData.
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

public data class MarketExpertProductDetailsResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val data: MarketExpertProductDetailsResponseData? = null,
) : BamJsonSerializable {
    /**
     * code is a String in Kotlin but is written with the int64 helper, mirroring readInt64 in
     * fromJson, so both directions use the same keys and encodings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): MarketExpertProductDetailsResponse? {
            if (json == null) return null
            return MarketExpertProductDetailsResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { value ->
                    MarketExpertProductDetailsResponseData.fromJson(value)
                },
            )
        }
    }
}
