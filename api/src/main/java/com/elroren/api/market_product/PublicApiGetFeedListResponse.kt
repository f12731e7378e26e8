/*
 * Wraps a feed list reply as a numeric code, a message and a nested PublicApiGetFeedListData,
 * written and read under the keys code, message and data. fromJson passes the data field to
 * readObject, whose block calls PublicApiGetFeedListData.fromJson to build the nested page.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetFeedListResponse(
    val code: Double? = null,
    val message: String? = null,
    val `data`: PublicApiGetFeedListData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(`data`)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetFeedListResponse? {
            // A null input yields null instead of an empty response, so no field is read.
            json ?: return null
            return PublicApiGetFeedListResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                `data` = readObject(json.fields["data"]) { PublicApiGetFeedListData.fromJson(it) }
            )
        }
    }
}
