/*
 * Wraps a store banner reply as a numeric code, a message and a nested data object, converting it
 * to and from the BamValue tree; fromJson reads each field by its key and passes the data
 * sub-object to PublicApiGetStoreBannerData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetStoreBannerResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetStoreBannerData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
        "data" to bamValueOrNull(this.data)
    )

    companion object {
        // A null input gives null rather than an empty response; any non-null object yields an
        // instance holding whatever the readers return.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetStoreBannerResponse? {
            if (json == null) return null
            return PublicApiGetStoreBannerResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
                readObject(json.fields["data"]) { PublicApiGetStoreBannerData.fromJson(it) }
            )
        }
    }
}
