/*
 * Wraps the favorites-list reply as a numeric code, a message and a nested data object. toJson and
 * fromJson use the same three keys, so the reply survives a round trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetUserFavoriteListV2Response(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetUserFavoriteListDataV2? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object returns null. The data field goes through readObject with
        // PublicApiGetUserFavoriteListDataV2.fromJson, so decoding of the nested payload follows
        // that type's rules. Code is read as a Double, not an integer.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserFavoriteListV2Response? {
            if (json == null) return null
            return PublicApiGetUserFavoriteListV2Response(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { PublicApiGetUserFavoriteListDataV2.fromJson(it) },
            )
        }
    }
}
